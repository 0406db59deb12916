package ir.dormeVio.testcalendar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.sellaren.calendar.ayandehsazfund.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that shows each content row's label in the BYekan font.
 */
public class ContactAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    Typeface typeface;
    private List<ContentItem> contacts;

    public ContactAdapter(Context context, List<ContentItem> contacts) {
        inflater = LayoutInflater.from(context);
        this.contacts = contacts;
        new ArrayList<>();
        // The font is read from assets once per adapter rather than once for each row.
        typeface = Typeface.createFromAsset(context.getAssets(), "BYekan.ttf");
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;

        // The font is applied only when a row is first inflated; the text is set for every row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_inflater, parent, false);
            holder = new ContactViewHolder();
            ImageView image = (ImageView) convertView.findViewById(R.id.musicimage);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);

            holder.titleView.setTypeface(typeface);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        // The literal text "null" is treated as no label and leaves the title empty.
        if (!contacts.get(position).getLabel().equals("null")) {
            holder.titleView.setText(contacts.get(position).getLabel());
        } else {
            holder.titleView.setText("");
        }

        return convertView;
    }

    class ContactViewHolder {
        TextView titleView;
    }


}
