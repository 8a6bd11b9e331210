/*
 * Shows the full record of one overtime entry together with its comments. onCreateView binds the
 * OvertimeModel from the constructor to the layout; getStatusString picks the status prefix and
 * colours the status label. It then starts a GET request for the entry's details. The BKTask
 * callback parses the reply into OvertimeCommentFragment items and hands them to an
 * OvertimeCommentAdapter on the comment list. The second tap area pops the back stack, returning
 * to the screen that pushed this fragment.
 */
package zp.satu.pratesisBETA.Fragments.Overtime;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zp.satu.pratesisBETA.Adapter.OvertimeCommentAdapter;
import zp.satu.pratesisBETA.Enum.OvertimeStatus;
import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Interfaces.OvertimeComment;
import zp.satu.pratesisBETA.Model.OvertimeCommentModel;
import zp.satu.pratesisBETA.Model.OvertimeModel;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.ExpandableHeightListView;
import zp.satu.pratesisBETA.Util.Font;
import zp.satu.pratesisBETA.Util.StaticData;
import zp.satu.pratesisBETA.Util.StaticMethods;
import zp.satu.pratesisBETA.Util.URLList;

public class OvertimeDetail extends Fragment {

	private TextView overtimeDetailStatus;
	private TextView overtimeDetailNameLabel, overtimeDetailNameValue;
	private TextView overtimeDetailDateLabel, overtimeDetailDateValue;
	private TextView overtimeDetailHourLabel, overtimeDetailHourValue;
	private TextView overtimeDetailProjectLabel, overtimeDetailProjectValue;
	private TextView overtimeDetailDescriptionLabel, overtimeDetailDescriptionValue;
	private TextView overtimeDetailResponseLabel, overtimeDetailResponseValue;
	private TextView buttonLabel;
	private RelativeLayout button1, button2;
	private ExpandableHeightListView comments;

	private OvertimeModel model;
	private Context context;
	
	/**
	 * Each onCreateView replaces this with a new list, so a rebuilt view starts with no comments
	 * before the reply adds them.
	 */
	List<OvertimeComment> commentsData;
	
	/**
	 * Leaves model and context null. onCreateView reads both, so only the two-argument constructor
	 * gives a usable fragment.
	 */
	public OvertimeDetail(){
		
	}
	
	public OvertimeDetail(Context context, OvertimeModel model){
		this.context = context;
		this.model = model;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_overtime_detail, container, false);
		
		overtimeDetailStatus = (TextView)view.findViewById(R.id.textView_overtimeDetailStatus);
		
		overtimeDetailNameLabel = (TextView)view.findViewById(R.id.textView_overtimeDetailEmployeeNameLabel);
		overtimeDetailNameValue = (TextView)view.findViewById(R.id.textView_overtimeDetailEmployeeNameValue);
		
		overtimeDetailDateLabel = (TextView)view.findViewById(R.id.textView_overtimeDetailDateLabel);
		overtimeDetailDateValue = (TextView)view.findViewById(R.id.textView_overtimeDetailDateValue);
		
		overtimeDetailHourLabel = (TextView)view.findViewById(R.id.textView_overtimeDetailHourLabel);
		overtimeDetailHourValue = (TextView)view.findViewById(R.id.textView_overtimeDetailHourValue);
		
		overtimeDetailProjectLabel = (TextView)view.findViewById(R.id.textView_overtimeDetailProjectLabel);
		overtimeDetailProjectValue = (TextView)view.findViewById(R.id.textView_overtimeDetailProjectValue);
		
		overtimeDetailDescriptionLabel = (TextView)view.findViewById(R.id.textView_overtimeDetailDescriptionLabel);
		overtimeDetailDescriptionValue = (TextView)view.findViewById(R.id.textView_overtimeDetailDescriptionValue);
		
		overtimeDetailResponseLabel = (TextView)view.findViewById(R.id.textView_overtimeDetailResponseLabel);
		overtimeDetailResponseValue = (TextView)view.findViewById(R.id.textView_overtimeDetailResponseValue);
		
		buttonLabel = (TextView)view.findViewById(R.id.textView_overtimeDetailButtonLabel);
		
		button1 = (RelativeLayout)view.findViewById(R.id.relativeLayout_overtimeDetailButton1);
		button2 = (RelativeLayout)view.findViewById(R.id.relativeLayout_overtimeDetailButton2);
		
		comments = (ExpandableHeightListView)view.findViewById(R.id.listView_OvertimeDetailCommentList);
		
		// Set Font here
		overtimeDetailStatus.setTypeface(Font.gothamLight(context));
		
		overtimeDetailNameLabel.setTypeface(Font.gothamLight(context));
		overtimeDetailNameValue.setTypeface(Font.gothamLight(context));
		
		overtimeDetailDateLabel.setTypeface(Font.gothamLight(context));
		overtimeDetailDateValue.setTypeface(Font.gothamLight(context));
		
		overtimeDetailHourLabel.setTypeface(Font.gothamLight(context));
		overtimeDetailHourValue.setTypeface(Font.gothamLight(context));
		
		overtimeDetailProjectLabel.setTypeface(Font.gothamLight(context));
		overtimeDetailProjectValue.setTypeface(Font.gothamLight(context));
		
		overtimeDetailDescriptionLabel.setTypeface(Font.gothamLight(context));
		overtimeDetailDescriptionValue.setTypeface(Font.gothamLight(context));
		
		buttonLabel.setTypeface(Font.gothamLight(context));
		
		overtimeDetailResponseLabel.setTypeface(Font.gothamLight(context));		
		overtimeDetailResponseValue.setTypeface(Font.gothamLight(context));		
		
		
		// set text here
		
		overtimeDetailStatus.setText(getStatusString(model.getOvertimeStatus()) + model.getLastUpdateDate());
		overtimeDetailNameValue.setText(model.getEmployeeName());
		overtimeDetailDateValue.setText(model.getDate());
		// A length of 2 is shown as "2 Hour(s)".
		overtimeDetailHourValue.setText(model.getHourLength() + " Hour(s)");
		
		
		overtimeDetailProjectValue.setText(model.getProject());
		
		// Shown again once comments are loaded
		overtimeDetailResponseLabel.setVisibility(View.GONE);
		
		// An empty description is shown as a single dash.
		String desc = "-";
		if(!model.getDescription().equals("")){
			desc = model.getDescription();
		}
		
		overtimeDetailDescriptionValue.setText(desc);
		
		// An empty response hides the response value field instead of showing blank text.
		if(!model.getResponse().equals("")){
			overtimeDetailResponseValue.setText(model.getResponse());
		}else{
			overtimeDetailResponseValue.setVisibility(View.GONE);
		}
		
		// The click handler is attached only when the layout contains this view.
		if(button1!=null)
			button1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					
				}
			});
		
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Pops the newest back-stack entry. When a list row opened this screen, that entry
				// is the replace it added, so the list returns.
				getFragmentManager().popBackStack();
				
			}
		});
		
		// Process to set the "Comments"
		commentsData = new ArrayList<OvertimeComment>();
		
		// The reply must be an object with status, msg and data. data is itself JSON text whose
		// comments field is a JSON array in text form, so each level is parsed again from a
		// string.
		BKTask commentTask = new BKTask() {
			
			@Override
			public void onTaskFinish(String result) {
				
				Log.d("overtimeString", result);
				
				try {
					JSONObject data = new JSONObject(result);

					String status = data.getString("status");
					String msg = data.getString("msg");

					// status is compared as the text "true". Any other value shows msg in a short
					// toast and adds no comments.
					if (status.equals("true")) {

						String commentDataString = data.getString("data");

						JSONObject commentDataObject = new JSONObject(commentDataString);
						String commentList = commentDataObject.getString("comments");

						JSONArray commentArrays = new JSONArray(commentList);
						
						// The response label becomes visible only when at least one comment
						// arrives, whatever happened to the response value above.
						if(commentArrays.length()>0)
							overtimeDetailResponseLabel.setVisibility(View.VISIBLE);

						for (int i = 0; i < commentArrays.length(); i++) {

							// Each element is converted to text and parsed as its own object. It
							// must carry id, content, created_at and userfullname; a missing key
							// throws and stops the loop.
							JSONObject singleComment = new JSONObject(commentArrays.get(i).toString());
							
							int commentID = singleComment.getInt("id");
							String commentContent = singleComment.getString("content");
							String commentCreatedAt = singleComment.getString("created_at");
							String commentUserfullname = singleComment.getString("userfullname");
							
							// The created_at text is passed with the pattern yyyy-MM-dd HH:mm:ss
							// to produce the date shown on the comment.
							String dateReport = StaticMethods.dateFormatWithTime(commentCreatedAt, "yyyy-MM-dd HH:mm:ss");
							
							OvertimeCommentFragment ocm = new OvertimeCommentFragment(context, 
									new OvertimeCommentModel(commentID, commentUserfullname, dateReport, commentContent));
							
							commentsData.add(ocm);
						}
						
						// The adapter is attached only after the whole array is read. A failure
						// partway through therefore leaves the list without an adapter.
						OvertimeCommentAdapter adapter = new OvertimeCommentAdapter(context,0,commentsData);
						comments.setAdapter(adapter);
						comments.setExpanded(true);

					} else {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e) {
					// Any parse or lookup failure is only printed as a stack trace; the screen
					// keeps what it already shows.
					e.printStackTrace();

				}
			}
		};
		
		// The request method and parameters must be set on the task before execute starts the
		// request.
		commentTask.setRequestMethod(RequestMethod.GET);
		
		ArrayList<Parameter> param = new ArrayList<Parameter>();
		// The user id and access token come from StaticData.loginDataModel, which must be filled
		// before this screen opens.
		param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
		param.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));
		param.add(new Parameter("is_mylist","1"));
		
		commentTask.taskPrepare(param, null);
		
		// The entry id is appended to the detail URL. An id of 42 requests urlOvertimeListDetail
		// followed by 42.
		commentTask.execute(URLList.urlOvertimeListDetail+model.getId());
		
		return view;
	}
	
	// Returns the status prefix and colours the status label accordingly
	private String getStatusString(OvertimeStatus overtimeStatus) {

		// The value stays null for any status other than the five below, and in that case the
		// label's colour is left unchanged.
		String status = null;

		if (overtimeStatus == OvertimeStatus.APPROVE) {
			status = "Approved on ";
			overtimeDetailStatus.setTextColor(getResources().getColor(R.color.pratesisNewBlue));
		} else if (overtimeStatus == OvertimeStatus.REJECTED) {
			status = "Rejected on ";
			overtimeDetailStatus.setTextColor(getResources().getColor(R.color.pratesisOrangeOld));
		} else if (overtimeStatus == OvertimeStatus.DRAFT) {
			status = "Draft from ";
			overtimeDetailStatus.setTextColor(Color.WHITE);
		} else if (overtimeStatus == OvertimeStatus.PENDING) {
			status = "Pending Since ";
			overtimeDetailStatus.setTextColor(Color.WHITE);
		} else if (overtimeStatus == OvertimeStatus.CANCELED) {
			status = "Canceled on ";
			overtimeDetailStatus.setTextColor(getResources().getColor(R.color.pratesisOrangeOld));
		}

		return status;
	}
}
