/*
 * Shows the details of one overtime request held in an OvertimeModel and lets the user cancel it
 * or attach a comment. onCreateView binds and styles the views, fills them from the model, wires
 * button1 to a PUT cancel request and button2 to an in-layout reason popup, then sends a GET whose
 * callback loads the request's comments into the list. openPopup shows that popup and posts the
 * typed text to the hold URL when sender is 2. A successful cancel or comment pops the back stack,
 * while a server-side failure shows the response's "msg" in a toast. The context and model must
 * come from the two-argument constructor before the view is created, because onCreateView reads
 * both without checks.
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

public class OvertimeDetailPending extends Fragment {
    /**
     * Set only by the two-argument constructor; the no-argument constructor leaves both null, and
     * onCreateView dereferences model and passes context to every font and toast call.
     */
    private Context context;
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

    /**
     * Overlay inside this fragment's own layout rather than a dialog; it is toggled between
     * VISIBLE and INVISIBLE, so it keeps its place in the layout while hidden.
     */
    RelativeLayout reasonPopup;
    TextView reasonLabel;
    TextView reasonSubmit;
    TextView reasonCancel;

    EditText reason;
    private ExpandableHeightListView comments;
    /**
     * Filled only by the comment GET in onCreateView; OvertimeCommentFragment instances are added
     * to it, so that class is an OvertimeComment.
     */
    List<OvertimeComment> commentsData;

    public OvertimeDetailPending() {
    }

    /**
     * Keeps the references as given; nothing here copies the model or checks for null.
     */
    public OvertimeDetailPending(Context context, OvertimeModel model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_overtime_detail_pending, container, false);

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

        reasonPopup = (RelativeLayout) v.findViewById(R.id.relativeLayout_overtimeDetailReasonPopup);
        reasonLabel = (TextView) v.findViewById(R.id.textView_overtimeDetailReasonLabel);
        reasonSubmit = (TextView) v.findViewById(R.id.textView_overtimeDetailReasonSubmit);
        reasonCancel = (TextView) v.findViewById(R.id.textView_overtimeDetailReasonCancel);
        reason = (EditText) v.findViewById(R.id.editText_overtimeDetailReason);

        // Hidden on start so only button2 can bring it up through openPopup.
        reasonPopup.setVisibility(View.INVISIBLE);
        // Swallow clicks so they don't reach the views behind the popup
        reasonPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        comments = (ExpandableHeightListView) v.findViewById(R.id.listView_overtimeDetailPendingCommentList);

        // Every text view and the reason field get the same typeface, with Font.gothamLight called
        // once per view.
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


        // getStatusString both returns a prefix and sets the status text colour, so it must run
        // after overtimeDetailStatus is bound; PENDING with a last update date D gives "Pending
        // Since D", while a status outside the four handled ones gives "null" followed by the
        // date.
        overtimeDetailStatus.setText(getStatusString(model.getOvertimeStatus()) +
                model.getLastUpdateDate());
        overtimeDetailNameValue.setText(model.getEmployeeName());
        overtimeDetailDateValue.setText(model.getDate());
        // The number is joined with a fixed suffix, so an hour length of 3 shows "3 Hour(s)".
        overtimeDetailHourValue.setText(model.getHourLength() + " Hour(s)");
        overtimeDetailProjectValue.setText(model.getProject());

        // The response label starts hidden and is shown only when the comment GET returns at least
        // one comment.
        overtimeDetailResponseLabel.setVisibility(View.GONE);
        String desc = "-";
        // An empty description shows "-" instead; getDescription and getResponse must not return
        // null, since equals is called on them directly.
        if (!model.getDescription().equals("")) {
            desc = model.getDescription();
        }
        overtimeDetailDescriptionValue.setText(desc);

        if (!model.getResponse().equals("")) {
            overtimeDetailResponseValue.setText(model.getResponse());
        } else {
            overtimeDetailResponseValue.setVisibility(View.GONE);
        }

        // button1 is guarded against a missing view, but button2 is not, so the layout must
        // contain button2.
        if (button1 != null) {
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BKTask t = new BKTask() {
                        @Override
                        public void onTaskFinish(String result) {
                            Log.d("return", result);
                            // Any exception from parsing or from a missing key is swallowed, so a
                            // malformed reply leaves the screen as it is with no message.
                            try {
                                JSONObject obj = new JSONObject(result);
                                // The status field is compared as the string "true"; on success
                                // the back stack is popped, returning to the previous screen.
                                if (obj.getString("status").equals("true")) {
                                    Toast.makeText(context, "Your request has been canceled", Toast.LENGTH_LONG).show();
                                    getFragmentManager().popBackStack();
                                } else {
                                    String msg = obj.getString("msg");
                                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception ex) {

                            }
                        }
                    };
                    // The request carries the logged-in user's id and access token from
                    // StaticData.loginDataModel, which must already be set, and the request id is
                    // appended to the URL path.
                    t.setRequestMethod(RequestMethod.PUT);
                    ArrayList<Parameter> param = new ArrayList<Parameter>();
                    param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
                    param.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));
                    t.taskPrepare(param, null);
                    // With an id of 42 the target is urlOvertimeCancel followed by "42".
                    t.execute(URLList.urlOvertimeCancel + model.getId());
                }
            });
        }

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value 2 is what makes openPopup's submit send to the hold URL; openPopup
                // sends nothing for any other value.
                int sender = 2;
                openPopup(sender);
            }
        });

        // Recreated whenever the view is built, so comments from an earlier view are not added
        // twice.
        commentsData = new ArrayList<>();
        BKTask task = new BKTask() {
            @Override
            public void onTaskFinish(String result) {
                Log.d("overtimeString", result);
                // Parsing failures here are swallowed as well, leaving the list empty and the
                // response label hidden.
                try {
                    JSONObject obj = new JSONObject(result);
                    final String status = obj.getString("status");
                    String msg = obj.getString("msg");
                    if (status.equals("true")) {
                        // The "data" value is read as a string and parsed again as an object whose
                        // "comments" key holds the array.
                        final String data = obj.getString("data");
                        JSONObject dataJSONObject = new JSONObject(data);
                        String comment = dataJSONObject.getString("comments");
                        JSONArray commentArr = new JSONArray(comment);
                        // At least one comment is enough to reveal the response label hidden
                        // earlier.
                        if (commentArr.length() > 0) {
                            overtimeDetailResponseLabel.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < commentArr.length(); i++) {
                            // Each element is turned back into a string and parsed again, so every
                            // element must itself be a JSON object with id, content, created_at
                            // and userfullname.
                            JSONObject commentJSONObject = new JSONObject(commentArr.get(i).toString());
                            int commentID = commentJSONObject.getInt("id");
                            String commentContent = commentJSONObject.getString("content");
                            String commentCreatedAt = commentJSONObject.getString("created_at");
                            String commentUserfullname = commentJSONObject.getString("userfullname");
                            // The raw created_at value is passed with the pattern "yyyy-MM-dd
                            // HH:mm:ss" and the result is stored as the comment's date.
                            String dateReport = StaticMethods.dateFormatWithTime(commentCreatedAt, "yyyy-MM-dd HH:mm:ss");

                            OvertimeCommentFragment ocm = new OvertimeCommentFragment(context, new OvertimeCommentModel(commentID, commentUserfullname,
                                    dateReport, commentContent));

                            commentsData.add(ocm);
                        }

                        // The adapter is given 0 as its resource argument and the full list at
                        // once; it is built only after the loop, so no partial list is ever shown.
                        OvertimeCommentAdapter adapter = new OvertimeCommentAdapter(context, 0, commentsData);
                        comments.setAdapter(adapter);
                        comments.setExpanded(true);
                    } else {
                        // A failed lookup shows the server's message in a short toast, unlike the
                        // long toasts used by the cancel and comment replies.
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {

                }
            }
        };
        // The detail lookup sends the same credentials plus is_mylist=1 and appends the request id
        // to urlOvertimeListDetail.
        task.setRequestMethod(RequestMethod.GET);
        ArrayList<Parameter> param = new ArrayList<>();
        param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
        param.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));
        param.add(new Parameter("is_mylist", "1"));
        task.taskPrepare(param, null);
        task.execute(URLList.urlOvertimeListDetail + model.getId());
        return v;
    }

    /**
     * Each call clears the field, shows the popup and assigns new listeners, replacing the earlier
     * ones so only the latest sender value is used by submit.
     */
    private void openPopup(final int sender) {
        reason.setText("");
        reasonPopup.setVisibility(View.VISIBLE);

        reasonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the popup; the typed text stays until the next openPopup call
                // clears it.
                reasonPopup.setVisibility(View.INVISIBLE);
            }
        });

        reasonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BKTask t = new BKTask() {
                    @Override
                    public void onTaskFinish(String result) {
                        Log.d("return", result);
                        // The popup is hidden as soon as a reply arrives, before parsing, so it
                        // closes even when the reply fails or cannot be parsed.
                        reasonPopup.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.getString("status").equals("true")) {
                                Toast.makeText(context, "Comment added", Toast.LENGTH_LONG).show();
                                // On success the back stack is popped, so the comment is not shown
                                // on this screen; the user returns to the previous one.
                                getFragmentManager().popBackStack();
                            } else {
                                String msg = obj.getString("msg");
                                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {

                        }
                    }
                };
                t.setRequestMethod(RequestMethod.POST);
                ArrayList<Parameter> param = new ArrayList<Parameter>();
                param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
                param.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));
                // The typed text is sent as is, with no check for an empty value.
                param.add(new Parameter("content", reason.getText().toString()));
                t.taskPrepare(param, null);
                // Parameters are prepared for every sender, but a request is only executed when
                // sender is 2.
                if (sender == 2) {
                    t.execute(URLList.urlOvertimeHold + model.getId());
                }
            }
        });
    }

    /**
     * Maps the four handled statuses to a label prefix and sets the status text colour as a side
     * effect: blue for APPROVE, old orange for REJECTED and white for DRAFT and PENDING. Any other
     * value returns null and leaves the colour unchanged.
     */
    private String getStatusString(OvertimeStatus overtimeStatus) {
        String result = null;

        if (overtimeStatus == OvertimeStatus.APPROVE) {
            result = "Approved on ";
            overtimeDetailStatus.setTextColor(getResources().getColor(R.color.pratesisNewBlue));
        } else if (overtimeStatus == OvertimeStatus.REJECTED) {
            result = "Rejected on ";
            overtimeDetailStatus.setTextColor(getResources().getColor(R.color.pratesisOrangeOld));
        } else if (overtimeStatus == OvertimeStatus.DRAFT) {
            result = "Draft from ";
            overtimeDetailStatus.setTextColor(Color.WHITE);
        } else if (overtimeStatus == OvertimeStatus.PENDING) {
            result = "Pending Since ";
            overtimeDetailStatus.setTextColor(Color.WHITE);
        }

        return result;
    }
}
