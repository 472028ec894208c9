package com.ellefen;

import com.selnenex.R;

/**
 * Saves the user's work address on the server, as Edithome does the home address; leaving it opens
 * Edit_Prifile again with both addresses to show.
 */
public class Workedit extends Edithome
{
	public Workedit()
	{
		key = "work";
		page = "editwork.php";
		answer = "at_work";
		place = "Work";
		layout = R.layout.workedit;
		field = R.id.edt_work;
	}
}
