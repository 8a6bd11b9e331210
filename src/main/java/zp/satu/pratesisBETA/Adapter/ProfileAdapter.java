package zp.satu.pratesisBETA.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import zp.satu.pratesisBETA.Interfaces.Profile;

public class ProfileAdapter extends RowAdapter<Profile> {

    public ProfileAdapter(Context context, int resource, List<Profile> objects) {
        super(context, resource, objects);
    }

    @Override
    protected View rowView(Profile item, LayoutInflater inflater) {
        return item.getView(inflater, null);
    }
}
