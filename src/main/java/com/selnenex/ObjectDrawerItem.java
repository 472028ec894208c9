package com.selnenex;

/**
 * One row of the navigation drawer: its icon (a drawable id) and its label.
 */
public class ObjectDrawerItem
{

	public int icon;
	public String name;

	public ObjectDrawerItem(int icon, String name)
	{
		this.icon = icon;
		this.name = name;
	}
}
