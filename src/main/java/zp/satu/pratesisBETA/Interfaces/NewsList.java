/*
 * Contract for a news-list item that returns its View, given a LayoutInflater and a reusable
 * convertView.
 */
package zp.satu.pratesisBETA.Interfaces;

import android.view.LayoutInflater;
import android.view.View;

public interface NewsList {
    View getView(LayoutInflater inflater, View convertView);
}
