/*
 * Adapts a list of Geowave campaigns to rows of the two_row_text_items layout. Each row shows the
 * campaign's message and date, plus a globe icon when the campaign has a URL. Rows are recycled
 * through a ViewHolder kept in each view's tag, and the text colour marks whether the campaign has
 * been opened.
 */
package com.calrario.truebeautyaesthetics.messagecentre;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrario.geowavesdk.Geowave;
import com.calrario.truebeautyaesthetics.R;

import java.text.SimpleDateFormat;
import java.util.List;

class MessageCentreAdapter extends BaseAdapter {
    private final Context context;
    private final List<Geowave.MessageCentre.Campaign> messageCentreRowItems;
    public interface OnItemClickListener {
    }

    public MessageCentreAdapter(Context context, List<Geowave.MessageCentre.Campaign> items) {
        this.context = context;
        this.messageCentreRowItems = items;
    }

    /*private view holder class*/
    private class ViewHolder {
        ImageView imgURL;
        TextView firstRow;
        TextView secondRow;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once; recycled rows reuse the
        // holder from their tag instead of calling findViewById again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.two_row_text_items, null);
            holder = new ViewHolder();

            holder.imgURL = (ImageView) convertView.findViewById(R.id.imgViewURL);
            holder.firstRow = (TextView) convertView.findViewById(R.id.firstRow);
            holder.secondRow = (TextView) convertView.findViewById(R.id.secondRow);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        Geowave.MessageCentre.Campaign messageCentreRowItem = (Geowave.MessageCentre.Campaign) getItem(position);

        holder.imgURL.setBackgroundResource(R.drawable.globe);
        if(!messageCentreRowItem.getUrl().isEmpty()) {
            holder.imgURL.setVisibility(View.VISIBLE);
        }
        else{
            // INVISIBLE rather than GONE keeps the icon's space, so the text stays aligned across
            // rows with and without a URL.
            holder.imgURL.setVisibility(View.INVISIBLE);
        }

        holder.firstRow.setText(messageCentreRowItem.getMessage());
        // Unopened campaigns use the accent colour and opened ones the primary text colour; both
        // branches set a colour because the row may be a recycled view.
        if(!messageCentreRowItem.isOpen()){
            holder.firstRow.setTextColor(ContextCompat.getColor(context, R.color.accent));
        }
        else{
            holder.firstRow.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
        }

        // The date is shown as day-month-year with 24-hour time, in the device's default locale
        // and time zone.
        holder.secondRow.setText(new SimpleDateFormat("dd-MM-yyyy HH:mm").format(messageCentreRowItem.getDate()));

        return convertView;
    }

    @Override
    public int getCount() {
        return messageCentreRowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return messageCentreRowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element, so among duplicate campaigns the later ones get
        // the earlier index as their id.
        return messageCentreRowItems.indexOf(getItem(position));
    }
}
