/*
 * Shows a swipeable pager of four bundled images through ViewPager_Adapter. Before that, onCreate
 * checks the stored "registartion" preferences; when the user is marked registered with a stored
 * Id, it opens SplashActivity with that id and closes this screen. finish() does not end onCreate,
 * so the pager is still built in that case. The "ban" preferences are opened and read the same
 * way.
 */
package com.selnenex;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.widget.Button;

import com.selnenex.utils.Constant;

public class Slide_Imeges extends Activity
{
	
	public static String mobilenumber,otpnum;
	PagerAdapter adapter;
	ViewPager viewPager;
	Animation animation;
	Button login,register;
	int[] images;
	public static String banner,banner1;


			@Override
			public void onCreate(Bundle savedInstanceState) 
			{
				  super.onCreate(savedInstanceState);
				
				setContentView(R.layout.slide_screens);
				ActionBar ab = getActionBar();
				ab.hide();
				
				   
	        	    Constant.register_preference=getSharedPreferences("registartion", MODE_PRIVATE);
	 	     Constant.register_preference_editor=Constant.register_preference.edit();
	 	     Constant.register= Constant.register_preference.getBoolean("register",false);
	 	     if(Constant.register)
	 	     {
	 	   		  // A missing "Id" key keeps the current Constant.id, so the null check below also
	 	   		  // passes when Constant.id was already set elsewhere.
	 	   		  Constant.id=Constant.register_preference.getString("Id",Constant.id);
	 	   		  Constant.register_preference_editor.commit();
	 	   		  if(Constant.register_preference.getString("Id",Constant.id)!=null)
	 	   		  { 
	 	   		 
	 	   		   
	 	   		    	  Intent vin = new Intent(Slide_Imeges.this, SplashActivity.class);
	 	   		    	  vin.putExtra("id", Constant.id);
	 	   		          startActivity(vin);  
	 	   		      finish();
	 	   		  } 
	 	     }
	        	    
		            
	        	       
	        	               Constant.banner_preferene=getSharedPreferences("ban", MODE_PRIVATE);
	        	     Constant.banner_preference_editor=Constant.banner_preferene.edit();
	        	     Constant.banner= Constant.banner_preferene.getBoolean("slide",false);
	        	     if(Constant.banner)
	        	     {
	        	           
	        	          
	        	       // The returned banner value is not stored anywhere; only the preferences
	        	       // object and editor are kept in Constant.
	        	       Constant.banner_preferene.getString("banner","banner");
	        	   
	        	    Constant.banner_preference_editor.commit();

	        	    Constant.banner_preferene.getString("banner", "banner");
	        	     }
	     
	   		  
	        // Page order follows this array: one, two, three, four.
	        images=new int[]{R.drawable.one,R.drawable.two,R.drawable.three,R.drawable.four};
			viewPager=(ViewPager)findViewById(R.id.pager);
			adapter=new ViewPager_Adapter(Slide_Imeges.this,images);
			viewPager.setAdapter(adapter);
			
		}
			
			
			 @Override
				public void onBackPressed() 
				{
				     super.onBackPressed();
					finish();
					
				}
	
}
