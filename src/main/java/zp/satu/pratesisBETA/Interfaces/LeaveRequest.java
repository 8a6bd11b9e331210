/*
 * Contract for a leave-request item that returns its display View from an inflater and a reusable
 * convertView.
 */
package zp.satu.pratesisBETA.Interfaces;

import android.view.LayoutInflater;
import android.view.View;

public interface LeaveRequest {
    View getView(LayoutInflater inflater, View convertView);
}
