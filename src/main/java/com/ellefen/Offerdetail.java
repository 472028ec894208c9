/*
 * Declares an empty fragment with no view, fields or behaviour of its own.
 */
package com.ellefen;

import android.app.Fragment;

public class Offerdetail extends Fragment {

}
