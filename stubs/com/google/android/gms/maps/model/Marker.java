/*
 * Plain stand-in for Google Maps (no map, no network): DrawerActivity only declares a field of
 * this type, so it has no members.
 */
package com.google.android.gms.maps.model;

/**
 * A map marker.
 */
public class Marker
{
}
