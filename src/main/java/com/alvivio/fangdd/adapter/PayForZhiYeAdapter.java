/*
 * Binds AppPayRec payment records to list rows showing amount, transaction id, loupan name,
 * doctype, pay way, formatted pay time and user name. getView inflates the row and caches its
 * views in a holder only for new rows, then fills them from the record at that position. The
 * userType given to the constructor sets one usertype label for every row.
 */
package com.alvivio.fangdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvivio.fangdd.R;
import com.alvivio.fangdd.model.AppPayRec;
import com.alvivio.fangdd.util.DateFormatHelp;

import java.util.List;

/**
 * 	支付记录
 */
public class PayForZhiYeAdapter extends BaseAdapter {

	private Context context;
	private List<AppPayRec> list;
	private LayoutInflater inflater;
	/**
	 * Fixed for the adapter's lifetime; null is allowed, and only the value "guwen" changes the
	 * usertype label.
	 */
	private String userType;
	
	public PayForZhiYeAdapter(Context context,List<AppPayRec> list,String userType){
		this.context = context;
		this.list = list;
		this.userType = userType;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolper vh;
		if(convertView ==null){
			vh = new ViewHolper();
			convertView = inflater.inflate(R.layout.item_wx_pay_zhiyezhe, parent,false);
			vh.paymoney = (TextView) convertView.findViewById(R.id.paymoney);
			vh.tranid = (TextView) convertView.findViewById(R.id.tranid);
			vh.loupanname = (TextView) convertView.findViewById(R.id.loupanname);
			vh.doctype = (TextView) convertView.findViewById(R.id.doctype);
			vh.payway = (TextView) convertView.findViewById(R.id.payway);
			vh.paytime= (TextView) convertView.findViewById(R.id.paytime);
			vh.username = (TextView) convertView.findViewById(R.id.username);
			vh.usertype = (TextView) convertView.findViewById(R.id.usertype);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolper) convertView.getTag();
		}
		AppPayRec apr = list.get(position);
		// The amount is prefixed with a yen sign, e.g. 50 shows as ￥50.
		vh.paymoney.setText("￥"+apr.getPaymoney());
		vh.tranid.setText(apr.getTranid());
		vh.loupanname.setText(apr.getLoupanname());
		vh.doctype.setText(apr.getDoctype()+"打赏");
		vh.payway.setText(apr.getPayway());
		// Every row formats its pay time through the one shared AppPayTime_Format formatter from
		// DateFormatHelp.
		vh.paytime.setText(DateFormatHelp.AppPayTime_Format.format(apr.getPaytime()));
		vh.username.setText(apr.getUsername());
		// Otherwise the label keeps the layout's own text; because userType never changes,
		// recycled rows never show a mix of labels.
		if(userType!=null&&userType.equals("guwen")){
			vh.usertype.setText("置业名称");
		}
		return convertView;
	}
	private class ViewHolper{
		private TextView paymoney,loupanname,tranid,doctype,payway,paytime,username,usertype;
	}	

}
