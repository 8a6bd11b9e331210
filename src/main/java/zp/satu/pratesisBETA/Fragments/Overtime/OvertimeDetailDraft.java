/*
 * Shows the detail screen for one overtime entry. It fills and styles the labels from the model
 * given to the constructor, then fetches that entry's comments with a GET request and shows them
 * in a list. The context and model must come through the two-argument constructor before
 * onCreateView runs, because both are used there. getStatusString returns the status prefix and
 * also sets the status label's colour, so it has to run after that view is looked up. The response
 * label stays hidden until the server returns at least one comment.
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

public class OvertimeDetailDraft extends Fragment {
    private Context context;
    /**
     * Holds one OvertimeCommentFragment per parsed comment and backs the adapter; it is set to a
     * new empty list on each onCreateView before the request starts.
     */
    List<OvertimeComment> commentsData;

    private TextView overtimeDetailStatus, overtimeDetailNameLabel, overtimeDetailNameValue, overtimeDetailDateLabel, overtimeDetailDateValue, overtimeDetailHourLabel, overtimeDetailHourValue, overtimeDetailProjectLabel, overtimeDetailProjectValue, overtimeDetailDescriptionLabel, overtimeDetailDescriptionValue, overtimeDetailResponseLabel, overtimeDetailResponseValue, buttonLabel;
    private RelativeLayout button1, button2;
    private ExpandableHeightListView comments;

    /**
     * Leaves context and model null, so onCreateView fails as soon as it reads the model; the
     * screen needs the two-argument constructor.
     */
    public OvertimeDetailDraft() {
    }

    private OvertimeModel model;

    public OvertimeDetailDraft(Context context, OvertimeModel model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_overtime_detail_draft, container, false);

        overtimeDetailStatus = (TextView) v.findViewById(R.id.textView_overtimeDetailStatus);
        overtimeDetailNameLabel = (TextView) v.findViewById(R.id.textView_overtimeDetailEmployeeNameLabel);
        overtimeDetailNameValue = (TextView) v.findViewById(R.id.textView_overtimeDetailEmployeeNameValue);
        overtimeDetailDateLabel = (TextView) v.findViewById(R.id.textView_overtimeDetailDateLabel);
        overtimeDetailDateValue = (TextView) v.findViewById(R.id.textView_overtimeDetailDateValue);
        overtimeDetailHourLabel = (TextView) v.findViewById(R.id.textView_overtimeDetailHourLabel);
        overtimeDetailHourValue = (TextView) v.findViewById(R.id.textView_overtimeDetailHourValue);
        overtimeDetailProjectLabel = (TextView) v.findViewById(R.id.textView_overtimeDetailProjectLabel);
        overtimeDetailProjectValue = (TextView) v.findViewById(R.id.textView_overtimeDetailProjectValue);
        overtimeDetailDescriptionLabel = (TextView) v.findViewById(R.id.textView_overtimeDetailDescriptionLabel);
        overtimeDetailDescriptionValue = (TextView) v.findViewById(R.id.textView_overtimeDetailDescriptionValue);
        overtimeDetailResponseLabel = (TextView) v.findViewById(R.id.textView_overtimeDetailResponseLabel);
        overtimeDetailResponseValue = (TextView) v.findViewById(R.id.textView_overtimeDetailResponseValue);
        buttonLabel = (TextView) v.findViewById(R.id.textView_overtimeDetailButtonLabel);

        button1 = (RelativeLayout) v.findViewById(R.id.relativeLayout_overtimeDetailButton1);
        button2 = (RelativeLayout) v.findViewById(R.id.relativeLayout_overtimeDetailButton2);

        comments = (ExpandableHeightListView) v.findViewById(R.id.listView_overtimeDetailDraftCommentList);

        /* Font */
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

        // The prefix comes from getStatusString. For example, a PENDING entry shows "Pending Since
        // " followed by the last update date. A status outside the four handled ones returns null,
        // so the text starts with "null".
        overtimeDetailStatus.setText(getStatusString(model.getOvertimeStatus()) + model.getLastUpdateDate());
        overtimeDetailNameValue.setText(model.getEmployeeName());
        overtimeDetailDateValue.setText(model.getDate());
        // The unit is appended to the raw value, so a length of 3 shows "3 Hour(s)".
        overtimeDetailHourValue.setText(model.getHourLength() + " Hour(s)");
        overtimeDetailProjectValue.setText(model.getProject());
        // Hidden here and shown again by the comment task only when the comments array is
        // non-empty.
        overtimeDetailResponseLabel.setVisibility(View.GONE);
        String desc = "-";
        // An empty description is shown as "-" so the row is never blank.
        if (!model.getDescription().equals(""))
            desc = model.getDescription();

        overtimeDetailDescriptionValue.setText(desc);

        // An empty response hides only the value view; the label is handled separately by the
        // comment count.
        if (!model.getResponse().equals(""))
            overtimeDetailResponseValue.setText(model.getResponse());
        else
            overtimeDetailResponseValue.setVisibility(View.GONE);

        if (button1 != null)
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this detail screen by popping the fragment back stack, which returns to
                // whatever was shown before it.
                getFragmentManager().popBackStack();
            }
        });

        commentsData = new ArrayList<>();

        /* Comment List Task */
        BKTask commentTask = new BKTask() {
            @Override
            public void onTaskFinish(String s) {
                Log.d("overtimeString", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    String status = obj.getString("status");
                    String msg = obj.getString("msg");

                    if (status.equals("true")) {
                        String data = obj.getString("data");
                        JSONObject dataObj = new JSONObject(data);
                        String commentsList = dataObj.getString("comments");

                        JSONArray commentsArr = new JSONArray(commentsList);

                        // The label is shown only when at least one comment exists, matching the
                        // hidden state set before the request.
                        if (commentsArr.length() > 0)
                            overtimeDetailResponseLabel.setVisibility(View.VISIBLE);

                        OvertimeCommentFragment ocm;

                        for (int i = 0; i < commentsArr.length(); i++) {
                            // Each array element is turned back into text and parsed again as its
                            // own object. An element missing id, content, created_at or
                            // userfullname throws, and the catch below skips all later comments.
                            JSONObject comment = new JSONObject(commentsArr.get(i).toString());

                            int commentID = comment.getInt("id");
                            String commentContent = comment.getString("content");
                            String commentCreatedAt = comment.getString("created_at");
                            String commentUserfullname = comment.getString("userfullname");

                            // The raw created_at value is passed to StaticMethods together with
                            // the pattern "yyyy-MM-dd HH:mm:ss"; the formatted result becomes the
                            // date in the comment model.
                            String dateReport = StaticMethods.dateFormatWithTime(commentCreatedAt, "yyyy-MM-dd HH:mm:ss");
                            ocm = new OvertimeCommentFragment(context, new OvertimeCommentModel(commentID, commentUserfullname, dateReport, commentContent));

                            commentsData.add(ocm);
                        }

                        // The adapter is built once, after the loop, so the list shows every
                        // parsed comment together; the 0 is passed as the adapter's resource
                        // argument.
                        OvertimeCommentAdapter adapter = new OvertimeCommentAdapter(context, 0, commentsData);

                        comments.setAdapter(adapter);
                        comments.setExpanded(true);
                    } else {
                        // Any status other than the exact string "true" shows the server's msg
                        // text as a short toast.
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The entry is read with GET. The user id and access token come from the shared login
        // data, which must already be filled or these calls fail.
        commentTask.setRequestMethod(RequestMethod.GET);

        ArrayList<Parameter> param = new ArrayList<>();
        param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
        param.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));
        // The "is_mylist" flag is sent as the string "1" alongside the credentials.
        param.add(new Parameter("is_mylist","1"));

        // The parameters are handed to the task before execute starts the request. The URL is the
        // detail base with the entry id appended directly, so an id of 42 adds "42" to the end.
        commentTask.taskPrepare(param, null);
        commentTask.execute(URLList.urlOvertimeListDetail + model.getId());

        return v;
    }

    /**
     * Maps the four handled statuses to a label prefix and sets the status view's colour. Approved
     * uses the blue colour resource, rejected the orange one, and draft and pending use white. Any
     * other value leaves the colour unchanged and returns null.
     */
    private String getStatusString(OvertimeStatus overtimeStatus) {
        String s = null;

        if (overtimeStatus == OvertimeStatus.APPROVE) {
            overtimeDetailStatus.setTextColor(getResources().getColor(R.color.pratesisNewBlue));
            s = "Approved on ";
        } else if (overtimeStatus == OvertimeStatus.REJECTED) {
            overtimeDetailStatus.setTextColor(getResources().getColor(R.color.pratesisOrangeOld));
            s = "Rejected on ";
        } else if (overtimeStatus == OvertimeStatus.DRAFT) {
            overtimeDetailStatus.setTextColor(Color.WHITE);
            s = "Draft from ";
        } else if (overtimeStatus == OvertimeStatus.PENDING) {
            overtimeDetailStatus.setTextColor(Color.WHITE);
            s = "Pending Since ";
        }

        return s;
    }
}
