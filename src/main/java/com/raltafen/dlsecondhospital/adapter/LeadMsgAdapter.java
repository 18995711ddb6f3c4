/*
 * Renders LeadMsg notices in the same guahao item layout that LeadAdapter uses, building each
 * row's title and body from the message type. For each row, getView derives the date and weekday
 * from the receive time through Utils and fills the patient line from the name. It then switches
 * on getMsgType to choose a fixed title and to format a body from the office, time, amount and
 * other fields, and it hides the detail arrow for every type it handles. After the next layout
 * pass, a one-shot global layout listener replaces the body with the result of
 * Utils.autoSplitText.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.LeadMsg;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LeadMsgAdapter extends BaseAdapter {
	private List<LeadMsg> list = new ArrayList<LeadMsg>();

	/**
	 * Overwritten on every getView call, so it must not be read after a later bind; the layout
	 * listener below relies on a local copy instead.
	 */
	private viewHolder holder = null;

	private Context context = null;

	/**
	 * The constructor keeps the list reference, so getCount needs it to be non-null.
	 */
	public LeadMsgAdapter(Context context, List<LeadMsg> list, ListView lv) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Replaces the reference rather than copying the items, then triggers a rebind of the visible
	 * rows.
	 */
	public void setList(List<LeadMsg> newList) {
		this.list = newList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	/**
	 * NewApi lint is suppressed because removeOnGlobalLayoutListener, used below, requires API
	 * level 16.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		holder = null;
		if (convertView == null) {
			holder = new viewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dl_second_frag_lead_guahao_item, null);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title_guahao_item);
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_date_guahao_item);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content_guahao_item);
			holder.tvPatient = (TextView) convertView
					.findViewById(R.id.tv_patient_guahao_item);
			holder.tvWeekday = (TextView) convertView
					.findViewById(R.id.tv_weekday_guahao_item);
			holder.ivIsNew = (ImageView) convertView
					.findViewById(R.id.iv_isnew_guahao_item);
			holder.ivGuahaoDetail = (ImageView) convertView
					.findViewById(R.id.iv_detail_guahao_item);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		LeadMsg leadMsg = list.get(position);
		
		// The date and the weekday are both derived from the same receive time value.
		String date = Utils.getMonthAndDay(leadMsg.getReceiveTime());
		String weekDay = Utils.getWeekDay(leadMsg.getReceiveTime());

		holder.tvDate.setText(new StringBuilder().append(date).toString());
		holder.tvWeekday.setText(new StringBuilder()
				.append(weekDay).toString());
		
		// Set before the switch, so every type, including unknown ones, shows the recipient name
		// on the patient line.
		holder.tvPatient.setText("就诊人：" + leadMsg.getName());
		
		// Stays null when the type matches no case, and the check after the switch then leaves the
		// recycled row's previous body in place.
		String content = null;
		String money = leadMsg.getMoney();
		// An amount that Utils.strNullMeans rejects is shown as --, so a missing amount prints
		// 金额：--元.
		if (Utils.strNullMeans(money)) {
			money = "--";
		}
		// Each of the ten cases sets a title and a body and sets the arrow to GONE. An unmatched
		// type changes neither the title nor the arrow, so both keep their recycled state.
		switch (list.get(position).getMsgType()) {

		case 8:{
			// 停诊通知
			holder.ivGuahaoDetail.setVisibility(View.GONE);
			holder.tvTitle.setText("停诊通知");
			content = String.format(
					"给您造成不便，敬请谅解。您可以重新预约就诊，以免耽误您的治疗。\n科室：%s\n停诊时间：%s\n备注：%s", leadMsg.getOffice(),
					leadMsg.getActionTime(), leadMsg.getContent());
			break;
		}
		case -1: {
			// 退号成功
			holder.ivGuahaoDetail.setVisibility(View.GONE);
			holder.tvTitle.setText("退号成功");
			content = String
					.format("您已取消%s的门诊服务，费用将在3-5个工作日内返还到您的支付账户。\n金额：%s元",
							leadMsg.getActionTime(), money);
			break;
		}

		case 3: {
			holder.ivGuahaoDetail.setVisibility(View.GONE);
			// 发药完成
			holder.tvTitle.setText("发药完成");
			content = String
					.format("您刚刚在门诊药局领取了以下药品。\n药品清单：%s\n领取时间：%s",
							leadMsg.getDetail(), leadMsg.getActionTime());
			break;
		}
		
		// 挂号成功
		case 1: {
			holder.ivGuahaoDetail.setVisibility(View.GONE);
			holder.tvTitle.setText("挂号成功");
			// Without a doctor, the body prints 暂无 in the doctor field instead of the missing
			// value.
			if (Utils.strNullMeans(leadMsg.getDoctor())) {
				content = String
						.format("%s，请到%s，提前候诊。\n科室:%s\n医生:暂无\n预约日期:%s",
								leadMsg.getMsg(), leadMsg.getOfficeLocation(),
								leadMsg.getOffice(), leadMsg.getActionTime());
			} else {
				content = String
						.format("%s，请到%s，提前候诊。\n科室:%s\n医生:%s\n预约日期:%s",
								leadMsg.getMsg(), leadMsg.getOfficeLocation(),
								leadMsg.getOffice(), leadMsg.getDoctor(),
								leadMsg.getActionTime());
			}

			break;
		}
		// 交费成功
		case 4: {
			holder.ivGuahaoDetail.setVisibility(View.GONE);
			// 缴费成功
			holder.tvTitle.setText("缴费成功");
			// The type field in this body comes from getMoneyType, whereas case 2 fills its type
			// field from getType.
			content = String.format(
					"您已支付成功。\n科室：%s\n金额：%s元\n类型：%s", leadMsg.getOffice(),
					money, leadMsg.getMoneyType());
			break;
		}
		// 交费提醒
		case 2: {
			holder.ivGuahaoDetail.setVisibility(View.GONE);
			holder.tvTitle.setText("缴费提醒");
			content = String.format(
					"您有一笔就诊费（处方）等待付款，请您进行确认。\n科室：%s\n金额：%s元\n类型：%s",
					leadMsg.getOffice(), money,
					leadMsg.getType());
			break;
		}

		// 退费成功
		case 5: {
			holder.ivGuahaoDetail.setVisibility(View.GONE);
			// 退费成功
			holder.tvTitle.setText("退费成功");
			content = String.format("您的费用已退回支付账号\n金额：%s元\n退款时间：%s",
					money, leadMsg.getActionTime());
			break;
		}
		// 查检验完成
		case 7: {
			holder.ivGuahaoDetail.setVisibility(View.GONE);
			holder.tvTitle.setText("检验数据完成");
			content = String.format("%s\n报告审核日期：%s",
					leadMsg.getContent(),leadMsg.getActionTime());
			break;
		}
		// 查检报告完成
		case 6: {
			holder.ivGuahaoDetail.setVisibility(View.GONE);
			holder.tvTitle.setText("检查报告完成");
			content = String.format("%s\n报告审核日期：%s",
					leadMsg.getContent(),leadMsg.getActionTime());
			break;
		}
		case 9:{
			// 挂号失败
			holder.ivGuahaoDetail.setVisibility(View.GONE);
			holder.tvTitle.setText("挂号失败");
			// Fixed text with no fields, so no formatting is needed.
			content="由于您在支付环节用时过长，号源已失效，请重新预约。"
					+"已付款项将在3-5个工作日内返还到您的支付账户。";
			break;
		}
		
		}
		// Only a body that strNullMeans accepts overwrites tvContent.
		if(!Utils.strNullMeans(content)){
			holder.tvContent.setText(content);
		}
		// 点击事件
		final int index = position;
		// Replaced on each bind and reads the type through the captured index when clicked. A view
		// set to GONE cannot be tapped, so this listener does not fire for any of the handled
		// types.
		holder.ivGuahaoDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (list.get(index).getMsgType()) {
				case 0: {
					break;
				}
				case 1: {
					break;
				}
				case 5: {
					break;
				}
				case 6: {
					break;
				}
				}
			}
		});

		// 布局完成后按控件宽度重新断行，使用本行自己的 holder
		final viewHolder currentHolder = holder;
		holder.tvContent.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Removed on the first callback, so the rewrap runs once per bind instead
						// of on every later layout pass, each of which would reset the text again.
						currentHolder.tvContent.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
						String newText = Utils.autoSplitText(currentHolder.tvContent);
						// An empty result from autoSplitText leaves the unsplit body in place.
						if (!TextUtils.isEmpty(newText)) {
							currentHolder.tvContent.setText(newText);
						}
					}
				});
		return convertView;
	}

	/**
	 * Holds the row's child views. It is attached as the row's tag and read back by cast when the
	 * row is recycled.
	 */
	public class viewHolder {
		public TextView tvTitle;
		public TextView tvDate;
		public TextView tvContent;
		public TextView tvPatient;
		public TextView tvWeekday;
		private ImageView ivIsNew;
		public ImageView ivGuahaoDetail;
	}

}
