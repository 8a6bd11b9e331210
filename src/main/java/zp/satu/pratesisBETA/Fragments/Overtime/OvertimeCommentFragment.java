/*
 * Produces one comment row for an overtime entry. getView inflates a new layout on each call and
 * applies the Font.gothamLight typeface to both text views. It shows the model's name and date
 * joined by " - " as the header, with the comment text below.
 */
package zp.satu.pratesisBETA.Fragments.Overtime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import zp.satu.pratesisBETA.Interfaces.OvertimeComment;
import zp.satu.pratesisBETA.Model.OvertimeCommentModel;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.Font;

public class OvertimeCommentFragment implements OvertimeComment {
    Context context;
    TextView header;
    TextView comment;
    View view;
    OvertimeCommentModel model;
    public OvertimeCommentFragment(){

    };

    /**
     * getView reads both context and model, so rows need this constructor; the empty one leaves
     * both null.
     */
    public OvertimeCommentFragment(Context context, OvertimeCommentModel model){
        this.context = context;
        this.model = model;
    }
    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        view = inflater.inflate(R.layout.overtime_comment_layout,null);
        header = (TextView)view.findViewById(R.id.textView_overtimeHeader);
        comment = (TextView)view.findViewById(R.id.textView_overtimeComment);

        header.setTypeface(Font.gothamLight(context));
        comment.setTypeface(Font.gothamLight(context));

        header.setText(model.getName()+" - "+model.getDate());
        comment.setText(model.getComment());
        return view;
    }
}
