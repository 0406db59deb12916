/*
 * Fills a ListView with one image row per StatusRecord, reusing rows through a ViewHolder stored
 * as the view's tag. Glide loads each thumbnail from AppUtils.siteUrl plus the record's type.
 * Tapping a thumbnail opens VideoViewActivity with siteUrl plus the record's value in the
 * "EXTRA_SESSION_ID" extra.
 */
package ir.dormeVio.testcalendar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.Modles.AppUtils;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<StatusRecord> items;
	private Context context;

	class ViewHolder {
		ImageView thumbnail;
		// Position of the item currently shown in this row
		int position;
	}

	public VideoListAdapter(Context context, List<StatusRecord> activityItems) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = activityItems;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int location) {
		return items.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {

			convertView = inflater.inflate(
					R.layout.contact_inflater_video, parent, false);

			holder = new ViewHolder();
			// The click listener is made once per inflated row and reads clickHolder.position at
			// tap time, so a recycled row opens the item it currently shows.
			final ViewHolder clickHolder = holder;
			holder.thumbnail = convertView
					.findViewById(R.id.musicimage);
			holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.thumbnail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intentEditRecord = new Intent(context, VideoViewActivity.class);

					intentEditRecord
							.putExtra("EXTRA_SESSION_ID",  AppUtils.siteUrl + items.get(clickHolder.position).getValue());

					context.startActivity(intentEditRecord);
				}
			});
			convertView.setTag(holder);

			Glide.with(holder.thumbnail)
					.load( AppUtils.siteUrl + items.get(position).getType())
					.centerCrop()
					.placeholder(R.drawable.app_logo)
					.into(holder.thumbnail);

		} else {
			holder = (ViewHolder) convertView.getTag();
			Glide.with(holder.thumbnail)
					.load( AppUtils.siteUrl + items.get(position).getType())
					.centerCrop()
					.placeholder(R.drawable.app_logo)
					.into(holder.thumbnail);
		}
		// Set for both new and recycled rows, which keeps the row's click listener pointed at the
		// item just bound.
		holder.position = position;
		return convertView;
	}

}
