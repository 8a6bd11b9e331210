/*
 * Feeds a list view with one row per NewsCommentModel in the list given to the constructor.
 * getView inflates the row layout only when no recycled view is offered. It keeps the six child
 * views in a ViewHolder stored as the row's tag and reads that holder back on reuse. Each child
 * view's own tag remembers the model object it last showed, compared by identity, so text is
 * rewritten and the photo reloaded only for a different comment. The list is kept by reference,
 * not copied, so edits to it appear when the list view next redraws.
 */
package zp.satu.pratesisBETA.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import zp.satu.pratesisBETA.Model.NewsCommentModel;
import zp.satu.pratesisBETA.R;

public class NewsCommentAdapter extends BaseAdapter {
    Context context;
    ArrayList<NewsCommentModel> model;

    public NewsCommentAdapter(Context context, ArrayList<NewsCommentModel> model){
        this.context = context;
        this.model = model;
    }

    @Override
    public int getCount() {
        // The row count is read from the shared list on every call, so added comments count at
        // once.
        return model.size();
    }

    @Override
    public Object getItem(int i) {
        return model.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when comments are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only runs when the list view has no recycled row to hand back; later calls reuse the
        // stored holder instead of searching the layout again.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.layout_comment_list,null);
            holder = new ViewHolder();
            holder.commentID = (TextView) view.findViewById(R.id.textView_NewsCommentID);
            holder.name = (TextView) view.findViewById(R.id.textView_NewsCommentName);
            holder.division = (TextView) view.findViewById(R.id.textView_NewsCommentDivision);
            holder.comment = (TextView) view.findViewById(R.id.textView_NewsCommentContent);
            holder.tanggal = (TextView) view.findViewById(R.id.textView_NewsCommentTanggal);
            holder.profilePicture = (ImageView) view.findViewById(R.id.imageView_NewsCommentProfilePicture);

            // Keeps the position the row was first built for; reuse does not change it.
            holder.currentIndex = i;
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // Each view's tag records the comment it was last filled with. A recycled row already
        // showing this comment is skipped, while a row showing another one, even at the same
        // position after the list changed, is refilled.
        if (holder.commentID.getTag() != model.get(i)){
            // Concatenating with an empty string turns the id into text, so setText never gets a
            // bare number it would read as a resource id.
            holder.commentID.setText(""+model.get(i).getCommentID());
            holder.commentID.setTag(model.get(i));
        }
        if (holder.name.getTag() != model.get(i)){
            holder.name.setText(model.get(i).getUserName());
            holder.name.setTag(model.get(i));
        }
        if (holder.division.getTag() != model.get(i)){
            holder.division.setText(model.get(i).getDivision());
            holder.division.setTag(model.get(i));
        }
        if (holder.comment.getTag() != model.get(i)){
            holder.comment.setText(model.get(i).getComment());
            holder.comment.setTag(model.get(i));
        }
        if (holder.tanggal.getTag() != model.get(i)){
            holder.tanggal.setText(model.get(i).getTanggal());
            holder.tanggal.setTag(model.get(i));
        }
        if (holder.profilePicture.getTag() != model.get(i)){
            // The default user image shows while the photo loads and stays if the load fails; fit
            // and centerCrop scale the photo to fill the image view.
            Picasso.with(context).load(model.get(i).getPhotoID())
                    .placeholder(R.drawable.default_user)
                    .error(R.drawable.default_user)
                    .fit()
                    .centerCrop()
                    .into(holder.profilePicture);
            // Tagged as soon as the load is requested, since Picasso completes it later.
            holder.profilePicture.setTag(model.get(i));
        }

        return view;
    }

    /**
     * Holds one row's child views so findViewById runs only when that row is inflated.
     */
    static class ViewHolder{
        TextView commentID, name, division, comment, tanggal;
        ImageView profilePicture;
        int currentIndex;
    }
}
