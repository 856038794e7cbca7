/*
 * Lets the user switch the app language between Hindi and English. The radio group starts on the
 * stored locale, and each change stores the new language, has the host apply the locale, and
 * refreshes the pager's pages.
 */
package com.alrilix.framework.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.alrilix.framework.R;
import com.alrilix.framework.ui.BaseActivity;
import com.alrilix.framework.ui.BasePagerActivity;
import com.alrilix.framework.util.UtilLanguage;

public class FragmentSettings extends Fragment  {

	private View container = null;
	private  UtilLanguage mLanguageUtil; 
	/**
	 * Arguments are an empty Bundle.
	 */
	public static FragmentSettings newInstance(){
		FragmentSettings f = new FragmentSettings();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup groupContainer,
			Bundle savedInstanceState) {
		container=inflater.inflate(R.layout.fragment_settings,groupContainer, false);
		mLanguageUtil = new UtilLanguage(getActivity().getApplicationContext());
		RadioGroup radioGroup= (RadioGroup) container.findViewById(R.id.LANGUAGE_radioGroup);
		// Any stored locale other than Hindi, compared ignoring case, shows English.
		if(mLanguageUtil.fetchLocale().equalsIgnoreCase(UtilLanguage.Language_Hindi)){
			radioGroup.check(R.id.LANGUAGE_radioGroup_hindi);
		}else{
			radioGroup.check(R.id.LANGUAGE_radioGroup_english);
		}
		// The listener is set after the initial check, so selecting the saved language on creation
		// does not trigger a change.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.LANGUAGE_radioGroup_hindi) {
					setLanguage(false);
					Log.e("", "false");
				} else if (checkedId == R.id.LANGUAGE_radioGroup_english) {
					setLanguage(true);
					Log.e("", "true");
				}
			}
		});
		return container;
	}	

 	/**
 	 * True selects English and false selects Hindi. The host must be both a BaseActivity and a
 	 * BasePagerActivity, or the casts throw.
 	 */
 	private void setLanguage(boolean isEnaglish){

		if (isEnaglish) {
			mLanguageUtil.changeLang(UtilLanguage.Language_English);
		} else {
			mLanguageUtil.changeLang(UtilLanguage.Language_Hindi);
		}
  		((BaseActivity)getActivity()).reflectLocale(this.getResources().getConfiguration());
 		((BasePagerActivity)getActivity()).notifyPagerAdapter();
	}
	
	
}
