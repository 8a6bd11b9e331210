/*
 * Shows one overtime request in detail and lets the viewer reject it, approve it, or put it on
 * hold with a written reason. onCreateView binds the views and fills them from the OvertimeModel
 * given to the constructor. It then wires the three buttons and starts a GET for the request's
 * detail, whose comments fill the list and reveal the response label. Each action builds a BKTask
 * carrying user_id and access_token from StaticData.loginDataModel and targets a URLList URL with
 * the model's id appended. On a reply whose status is "true" it shows a toast and pops the back
 * stack. The hold action goes through openPopup, which shows the reason overlay and sends the
 * typed text only when submit is pressed.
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
import android.widget.EditText;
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

public class OvertimeDetailRequest extends Fragment {
    private Context context;
    /**
     * Request shown on this screen; its id is appended to every URL this fragment calls, and its
     * fields fill the detail views.
     */
    private OvertimeModel model;

    private TextView overtimeDetailStatus;
    private TextView overtimeDetailNameLabel;
    private TextView overtimeDetailNameValue;
    private TextView overtimeDetailDateLabel;
    private TextView overtimeDetailDateValue;
    private TextView overtimeDetailHourLabel;
    private TextView overtimeDetailHourValue;
    private TextView overtimeDetailProjectLabel;
    private TextView overtimeDetailProjectValue;
    private TextView overtimeDetailDescriptionLabel;
    private TextView overtimeDetailDescriptionValue;
    private TextView overtimeDetailResponseLabel;
    private TextView overtimeDetailResponseValue;

    private TextView buttonLabel;
    private RelativeLayout button1;
    private RelativeLayout button2;
    private RelativeLayout button3;

    TextView reasonLabel;
    RelativeLayout reasonPopup;
    TextView reasonSubmit;
    TextView reasonCancel;
    EditText reason;

    List<OvertimeComment> commentsData;
    private ExpandableHeightListView comments;

    public OvertimeDetailRequest() {
    }

    /**
     * Supplies the context used for fonts and toasts and the model that onCreateView reads; the
     * no-argument constructor above leaves both null.
     */
    public OvertimeDetailRequest(Context context, OvertimeModel model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_overtime_detail_request, container, false);
        overtimeDetailStatus = (TextView) rootView.findViewById(R.id.textView_overtimeDetailStatus);
        overtimeDetailNameLabel = (TextView) rootView.findViewById(R.id.textView_overtimeDetailEmployeeNameLabel);
        overtimeDetailNameValue = (TextView) rootView.findViewById(R.id.textView_overtimeDetailEmployeeNameValue);
        overtimeDetailDateLabel = (TextView) rootView.findViewById(R.id.textView_overtimeDetailDateLabel);
        overtimeDetailDateValue = (TextView) rootView.findViewById(R.id.textView_overtimeDetailDateValue);
        overtimeDetailHourLabel = (TextView) rootView.findViewById(R.id.textView_overtimeDetailHourLabel);
        overtimeDetailHourValue = (TextView) rootView.findViewById(R.id.textView_overtimeDetailHourValue);
        overtimeDetailProjectLabel = (TextView) rootView.findViewById(R.id.textView_overtimeDetailProjectLabel);
        overtimeDetailProjectValue = (TextView) rootView.findViewById(R.id.textView_overtimeDetailProjectValue);
        overtimeDetailDescriptionLabel = (TextView) rootView.findViewById(R.id.textView_overtimeDetailDescriptionLabel);
        overtimeDetailDescriptionValue = (TextView) rootView.findViewById(R.id.textView_overtimeDetailDescriptionValue);
        overtimeDetailResponseLabel = (TextView) rootView.findViewById(R.id.textView_overtimeDetailResponseLabel);
        overtimeDetailResponseValue = (TextView) rootView.findViewById(R.id.textView_overtimeDetailResponseValue);

        buttonLabel = (TextView) rootView.findViewById(R.id.textView_overtimeDetailButtonLabel);
        button1 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout_overtimeDetailButton1);
        button2 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout_overtimeDetailButton2);
        button3 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout_overtimeDetailButton3);

        reasonPopup = (RelativeLayout) rootView.findViewById(R.id.relativeLayout_overtimeDetailReasonPopup);
        reasonLabel = (TextView) rootView.findViewById(R.id.textView_overtimeDetailReasonLabel);
        reasonSubmit = (TextView) rootView.findViewById(R.id.textView_overtimeDetailReasonSubmit);
        reasonCancel = (TextView) rootView.findViewById(R.id.textView_overtimeDetailReasonCancel);
        reason = (EditText) rootView.findViewById(R.id.editText_overtimeDetailReason);

        // The reason overlay starts hidden, and only openPopup makes it visible.
        reasonPopup.setVisibility(View.INVISIBLE);
        // Swallow clicks so they don't reach the views behind the popup
        reasonPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        comments = (ExpandableHeightListView) rootView.findViewById(R.id.listView_overtimeDetailRequestCommentList);

        // Every label, value, button text and the reason field get the same light typeface; the
        // comment list rows are not styled here.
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

        reasonLabel.setTypeface(Font.gothamLight(context));
        reasonSubmit.setTypeface(Font.gothamLight(context));
        reasonCancel.setTypeface(Font.gothamLight(context));
        reason.setTypeface(Font.gothamLight(context));

        // getStatusString also sets the status colour, so it must run after overtimeDetailStatus
        // is bound above; for a pending request the text reads "Pending Since " followed by
        // getLastUpdateDate(), in white.
        overtimeDetailStatus.setText(getStatusString(model.getOvertimeStatus()) + model.getLastUpdateDate());
        overtimeDetailNameValue.setText(model.getEmployeeName());
        overtimeDetailDateValue.setText(model.getDate());
        // An hour length of 3 is shown as "3 Hour(s)".
        overtimeDetailHourValue.setText(model.getHourLength() + " Hour(s)");
        overtimeDetailProjectValue.setText(model.getProject());

        // The response label stays hidden until the detail request returns at least one comment.
        overtimeDetailResponseLabel.setVisibility(View.GONE);

        // An empty description is shown as a single dash instead of a blank field.
        String desc = "-";
        if (!model.getDescription().equals("")) {
            desc = model.getDescription();
        }
        overtimeDetailDescriptionValue.setText(desc);
        // An empty response hides only the value; the label's visibility is decided separately by
        // the comment count.
        if (!model.getResponse().equals("")) {
            overtimeDetailResponseValue.setText(model.getResponse());
        } else {
            overtimeDetailResponseValue.setVisibility(View.GONE);
        }

        // Reject sends a PUT with the user's credentials to the reject URL plus the request id. On
        // status "true" it confirms with a toast and pops the back stack, returning the viewer to
        // the previous screen; otherwise it shows the server's msg. An unparseable reply or a
        // missing key throws inside the try and is dropped, leaving the screen unchanged.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BKTask bkTask = new BKTask() {
                    @Override
                    public void onTaskFinish(String result) {
                        Log.d("return", result);
                        try {
                            JSONObject json = new JSONObject(result);
                            String status = json.getString("status");

                            if (status.equals("true")) {
                                Toast.makeText(context, "Employee overtime request Rejected", Toast.LENGTH_LONG).show();
                                getFragmentManager().popBackStack();
                            } else {
                                String msg = json.getString("msg");
                                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                        }
                    }
                };
                bkTask.setRequestMethod(RequestMethod.PUT);

                ArrayList<Parameter> param = new ArrayList<>();
                // Credentials are read from the shared login data at click time, not when the view
                // is built.
                param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
                param.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));
                bkTask.taskPrepare(param, null);
                bkTask.execute(URLList.urlOvertimeReject + model.getId());
            }
        });

        // Hold does not call the server directly; it opens the reason overlay tagged with sender
        // 2, so submit targets the hold URL.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopup(2);
            }
        });

        // Approve mirrors the reject handler but targets the approve URL and confirms with an
        // Approved toast.
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BKTask bkTask = new BKTask() {
                    @Override
                    public void onTaskFinish(String result) {
                        Log.d("return", result);
                        try {
                            JSONObject json = new JSONObject(result);
                            String status = json.getString("status");

                            if (status.equals("true")) {
                                Toast.makeText(context, "Employee overtime request Approved", Toast.LENGTH_LONG).show();
                                getFragmentManager().popBackStack();
                            } else {
                                String msg = json.getString("msg");
                                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                        }
                    }
                };
                bkTask.setRequestMethod(RequestMethod.PUT);

                ArrayList<Parameter> param = new ArrayList<>();
                param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
                param.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));
                bkTask.taskPrepare(param, null);
                bkTask.execute(URLList.urlOvertimeApprove + model.getId());
            }
        });

        // The list is created anew on each onCreateView, so a rebuilt view does not keep comments
        // from an earlier load.
        commentsData = new ArrayList<>();
        BKTask commentTask = new BKTask() {

            @Override
            public void onTaskFinish(String result) {
                Log.d("overtimeString", result);
                try {
                    JSONObject json = new JSONObject(result);

                    // Both status and msg are read before branching; a reply lacking either key
                    // throws JSONException and is dropped by the catch.
                    String status = json.getString("status");
                    String msg = json.getString("msg");

                    if (status.equals("true")) {
                        // data is a nested object in the reply, and comments is an array inside
                        // it; both are read with getString and parsed again.
                        String data = json.getString("data");
                        JSONObject dataJSON = new JSONObject(data);

                        String commentsList = dataJSON.getString("comments");
                        JSONArray commentsArray = new JSONArray(commentsList);
                        // With an empty array the label stays hidden, but an adapter over the
                        // empty list is still set.
                        if (commentsArray.length() > 0) {
                            overtimeDetailResponseLabel.setVisibility(View.VISIBLE);
                        }

                        for (int i = 0; i < commentsArray.length(); i++) {
                            // Each element is rebuilt as a JSONObject from its string form. It
                            // must carry id, content, created_at and userfullname, or the loop
                            // stops at the first missing key and no adapter is set at all.
                            JSONObject jsonC = new JSONObject(commentsArray.get(i).toString());

                            int commentID = jsonC.getInt("id");
                            String commentContent = jsonC.getString("content");
                            String commentCreatedAt = jsonC.getString("created_at");
                            String commentUserfullname = jsonC.getString("userfullname");
                            // created_at is passed with the pattern yyyy-MM-dd HH:mm:ss, and the
                            // formatted string from StaticMethods is what gets stored in the
                            // comment model.
                            String dateReport = StaticMethods.dateFormatWithTime(commentCreatedAt, "yyyy-MM-dd HH:mm:ss");

                            // Each comment is wrapped in an OvertimeCommentFragment, which
                            // commentsData accepts as an OvertimeComment, so the adapter gets one
                            // item per array element in the server's order.
                            OvertimeCommentFragment ocm = new OvertimeCommentFragment(context, new OvertimeCommentModel(commentID, commentUserfullname, dateReport, commentContent));
                            commentsData.add(ocm);
                        }

                        OvertimeCommentAdapter adapter = new OvertimeCommentAdapter(context, 0, commentsData);
                        // Only when the reply parses fully is the adapter attached, replacing
                        // whatever the list showed before.
                        comments.setAdapter(adapter);
                        comments.setExpanded(true);
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        };
        commentTask.setRequestMethod(RequestMethod.GET);

        ArrayList<Parameter> param = new ArrayList<>();
        param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
        param.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));
        // The detail request also sends is_mylist as "0" alongside the credentials.
        param.add(new Parameter("is_mylist", "0"));
        commentTask.taskPrepare(param, null);
        // The comment list and response label are updated only inside onTaskFinish above, not
        // before the view is returned.
        commentTask.execute(URLList.urlOvertimeListDetail + model.getId());

        return rootView;
    }

    /**
     * Clears any earlier reason and shows the overlay, then reassigns the cancel and submit
     * listeners on every call, so submit uses the sender captured by the latest call. Cancel only
     * hides the overlay and sends nothing.
     */
    private void openPopup(final int sender) {
        reason.setText("");
        reasonPopup.setVisibility(View.VISIBLE);
        reasonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonPopup.setVisibility(View.INVISIBLE);
            }
        });
        reasonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BKTask bkTask = new BKTask() {
                    @Override
                    public void onTaskFinish(String result) {
                        Log.d("return", result);
                        // The overlay is hidden before parsing, so it closes even when the reply
                        // cannot be parsed.
                        reasonPopup.setVisibility(View.INVISIBLE);

                        try {
                            JSONObject json = new JSONObject(result);
                            String status = json.getString("status");

                            if (status.equals("true")) {
                                Toast.makeText(context, "Comment added", Toast.LENGTH_LONG).show();
                                getFragmentManager().popBackStack();
                            } else {
                                String msg = json.getString("msg");
                                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                        }
                    }
                };
                bkTask.setRequestMethod(RequestMethod.POST);

                ArrayList<Parameter> param = new ArrayList<>();
                param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
                param.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));
                // The reason text is read at submit time, so an empty field is sent as empty
                // content.
                param.add(new Parameter("content", reason.getText().toString()));
                bkTask.taskPrepare(param, null);

                // Only sender 2 is mapped, to the hold URL plus the request id; button2 is its
                // only caller.
                if (sender == 2) {
                    bkTask.execute(URLList.urlOvertimeHold + model.getId());
                }
            }
        });
    }

    /**
     * Maps the status to the prefix placed before the last update date and, as a side effect,
     * colours overtimeDetailStatus: the pratesisNewBlue resource for approved, pratesisOrangeOld
     * for rejected, and white for draft and pending. For any other status the colour is left
     * unchanged and null is returned.
     */
    private String getStatusString(OvertimeStatus overtimeStatus) {
        String result = null;
        if (overtimeStatus == OvertimeStatus.APPROVE) {
            overtimeDetailStatus.setTextColor(getResources().getColor(R.color.pratesisNewBlue));
            result = "Approved on ";
        } else if (overtimeStatus == OvertimeStatus.REJECTED) {
            overtimeDetailStatus.setTextColor(getResources().getColor(R.color.pratesisOrangeOld));
            result = "Rejected on ";
        } else if (overtimeStatus == OvertimeStatus.DRAFT) {
            overtimeDetailStatus.setTextColor(Color.WHITE);
            result = "Draft from ";
        } else if (overtimeStatus == OvertimeStatus.PENDING) {
            overtimeDetailStatus.setTextColor(Color.WHITE);
            result = "Pending Since ";
        }

        return result;
    }
}
