/*
 * Binds MainInfoUtil items to list rows, each showing a kind icon, a bracketed kind label before
 * the title, a summary, author, creation date and an optional image. getView inflates the row and
 * caches its views in a holder only for new rows. It then maps the item's kind string to an icon
 * and label, moves each part of a person_eval summary onto its own line, and loads the image
 * through the shared ImageLoader with the application's display options.
 */
package com.alvivio.fangdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.modelutil.MainInfoUtil;
import com.alvivio.fangdd.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ZoomAdapter extends BaseAdapter {

	
	private Context context;
	private List<MainInfoUtil> list ;
	private LayoutInflater inflater;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public ZoomAdapter(Context context,List<MainInfoUtil> list){
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHelper vh ;
		if (convertView == null) {
			vh = new ViewHelper();
			convertView = inflater.inflate(R.layout.item_subject, parent, false);
			vh.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			vh.item_tilte =(TextView) convertView.findViewById(R.id.item_title);
			vh.item_content =(TextView) convertView.findViewById(R.id.item_content);
			vh.item_come =(TextView) convertView.findViewById(R.id.item_come);
			vh.item_time =(TextView) convertView.findViewById(R.id.item_time);
			vh.item_type_icon=(ImageView) convertView.findViewById(R.id.type_icon);
			convertView.setTag(vh);
		}else{
			vh = (ViewHelper) convertView.getTag();
		}
		
		MainInfoUtil info = list.get(position);
		String type = info.getKind();
		// These defaults stay when the kind matches none of the five known strings, so an unknown
		// kind shows the stand_eval icon and label.
		String typeString = "标准评测";
		int type_icon = R.drawable.tag_eval_normal;
		
		// getKind is compared without a null check, so each item needs a kind.
		if(type.equals("stand_eval")){
			type_icon=R.drawable.tag_eval_normal;
			typeString = "标准评测";
		}
		else if(type.equals("person_eval")){
			type_icon = R.drawable.tag_eval_personality;
			typeString = "个性评测";
		}else if(type.equals("diary")){
			type_icon = R.drawable.tag_diary;
			typeString = "日记";
		}else if(type.equals("prof")){
			type_icon = R.drawable.tag_counselor;
			typeString = "顾问";
		}else if(type.equals("subject")){
			type_icon = R.drawable.tag_subject;
			typeString = "专题";
		}
		
	
		vh.item_type_icon.setImageResource(type_icon);
		vh.item_tilte.setText("【"+typeString+"】"+info.getTitle());
		
		
		// Semicolon-separated parts go on separate lines: "a;b" builds "a\nb\n" and the substring
		// drops the trailing newline to give "a\nb". An empty summary splits into one empty part,
		// building "\n" and then "".
		if(type.equals("person_eval")){
			
			String[] temps =info.getSummary().split(";");
			StringBuffer temp = new StringBuffer();
			for(int i=0;i<temps.length;i++){
				temp.append(temps[i]+"\n");
			}
			
			vh.item_content.setText(temp.substring(0, temp.length()-1));
			
		}else
			vh.item_content.setText(info.getSummary());
		
		vh.item_come.setText(info.getAuthor());
		vh.item_time.setText(info.getCreatedatestr());
		
		// A null or empty image path hides the view; visibility is set in both branches so a
		// recycled row does not keep the previous item's image state.
		if(info.getPeitu_img()!=null&&!info.getPeitu_img().equals("")){
			vh.item_img.setVisibility(View.VISIBLE);
			// The Universal Image Loader singleton loads the image asynchronously into the view,
			// reporting load events to animateFirstListener.
			ImageLoader.getInstance().displayImage(info.getPeitu_img(), vh.item_img, FangApplication.options, animateFirstListener);
		}else
			vh.item_img.setVisibility(View.GONE);
		
		return convertView;
	}
	
	private class ViewHelper{
		
		private TextView item_tilte,item_content,item_come,item_time;
		private ImageView item_img,item_type_icon;
		
	}

}
