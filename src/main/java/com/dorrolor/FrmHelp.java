/*
 * Builds an about and help screen in code: a ScrollView wraps one vertical LinearLayout, which
 * onCreate fills in order with section headers and rows. Rows with an icon come from
 * info_list_item and text-only rows from info_list_item_title_des. Each row shows or removes its
 * indicator by the showIndicator flag and passes clicks to the given listener, LinkClickListener
 * for web pages or SendMailClickListener for mail. Every add method appends to contentLayout, so
 * it has to exist before any of them runs.
 */
package com.dorrolor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class FrmHelp extends Activity {	
	
	private LinearLayout contentLayout;
	/**
	 * Pairs the address with the application context in a LinkClickListener, which opens the
	 * address when its row is tapped.
	 */
	private OnClickListener linkClickListener(Context context, String url){
		return new LinkClickListener(this, url, context);
	}
	
	private void addSectionHeader(int strId){
		String section = this.getString(strId);
		TextView tvSection = new TextView(this);
		
		// Padding is in pixels; the 100-px left inset sets headers apart from the rows.
		tvSection.setPadding(100, 10, 10, 10);
		tvSection.setTextAppearance(this, R.style.text_style_3a);
		tvSection.setBackgroundResource(R.drawable.section_bg_selector);
		tvSection.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        
		tvSection.setText(section);	
		contentLayout.addView(tvSection,  LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);		
	}
	
	private void addInfoItem(int logoRes, int titleRes, int descRes, Boolean showIndicator, OnClickListener listener){
		String title = this.getString(titleRes);
		String descStr = this.getString(descRes);
		
		// Passing contentLayout with attach set to false resolves the row's root attributes
		// against the parent without adding it; addView at the end adds it once.
		RelativeLayout layout = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.info_list_item, contentLayout,false);
		layout.setClickable(true);
		// With a null listener the row stays clickable but runs no action, as for the app name
		// row.
		layout.setOnClickListener(listener);
		
		ImageView logo = (ImageView) layout.findViewById(R.id.iv_logo);
    	logo.setImageResource(logoRes);
        TextView tvTitle = (TextView)layout.findViewById(R.id.tv_name);
        tvTitle.setText(title);
        
        TextView tvDesc = (TextView)layout.findViewById(R.id.tv_description);
        tvDesc.setText(descStr);
        // GONE rather than INVISIBLE, so a hidden indicator takes no space in the row.
        int showFlag = (showIndicator)?View.VISIBLE:View.GONE;        
        layout.findViewById(R.id.indicator).setVisibility(showFlag);	
        
        contentLayout.addView(layout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}
	/**
	 * Turns both string resources into text and hands them to addTitleDescItem.
	 */
	private void addTitleItem(int titleRes, int descRes, Boolean showIndicator, OnClickListener listener){
		String title = getString(titleRes);
		String descStr = this.getString(descRes);	
		addTitleDescItem(title, descStr, showIndicator,listener);
	}
	private void addTitleDescItem(String title, String descStr, Boolean showIndicator, OnClickListener listener){
		RelativeLayout layout = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.info_list_item_title_des, contentLayout,false);
		layout.setClickable(true);
		layout.setOnClickListener(listener);
		
        TextView tvTitle = (TextView)layout.findViewById(R.id.tv_name);
        tvTitle.setText(title);
        
        TextView tvDesc = (TextView)layout.findViewById(R.id.tv_description);
        tvDesc.setText(descStr);
        
        int showFlag = (showIndicator)?View.VISIBLE:View.GONE;        
        layout.findViewById(R.id.indicator).setVisibility(showFlag);
        
        contentLayout.addView(layout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		
		ScrollView sv = new ScrollView(this.getApplicationContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		sv.setLayoutParams(lp);
		sv.setBackgroundResource(R.drawable.list_item_bg_selector);
		
		contentLayout = new LinearLayout(this.getApplicationContext());
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		contentLayout.setLayoutParams(ll);
		contentLayout.setBackgroundResource(R.drawable.list_item_bg_selector);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		
		// The ScrollView holds only this layout; all rows go into contentLayout.
		sv.addView(contentLayout);
		
		Context context = this.getApplicationContext();

		this.addSectionHeader(R.string.about);
		this.addInfoItem(R.drawable.icon, R.string.app_name, R.string.app_desc, false, null);
		// The homepage string is both the shown description and the address that is opened.
		this.addInfoItem(R.drawable.home4, R.string.tag_homepage, R.string.homepage, true, linkClickListener(context, getString(R.string.homepage)));
		this.addInfoItem(R.drawable.mail2, R.string.tag_author_mail, R.string.author_mail, true, new SendMailClickListener(this, context));
		
		this.addSectionHeader(R.string.help);
		this.addTitleItem(R.string.Help_Audio, R.string.homepage, true, linkClickListener(context, getString(R.string.homepage)));
		// These rows open web search pages instead of a fixed site.
		this.addTitleItem(R.string.Help_NhkAudio, R.string.Help_OpenGoogleSchLink, true, linkClickListener(context, "https://www.google.com/search?q=NHK%E5%8F%91%E9%9F%B3%E8%AF%8D%E5%85%B8"));
		this.addTitleItem(R.string.Help_EnAudio, R.string.Help_OpenGoogleSchLink, true, linkClickListener(context, "https://www.google.com/search?q=142000%E4%B8%AA%E5%8D%95%E8%AF%8D%E8%AF%AD%E9%9F%B3%E5%BA%93"));
		
		this.addSectionHeader(R.string.tag_copyright);
		this.addTitleItem(R.string.app_name, R.string.copyright, false, null);
		// Notices for included dictionary data, each linking to its source site.
		this.addTitleDescItem("JMdict", "This software has included material from the JMdict(EDICT,Kanjidic2,etc) dictionary files in accordance with the licence provisions of the Electronic Dictionaries Research Group.See http://www.edrdg.org/", true, linkClickListener(context, "http://www.edrdg.org/"));
		this.addTitleDescItem("北辞郎", "http://www.ctrans.org", true, linkClickListener(context, "http://www.ctrans.org"));
		
		// The view tree is set as content only after all rows are added.
		setContentView(sv);
	}

}
