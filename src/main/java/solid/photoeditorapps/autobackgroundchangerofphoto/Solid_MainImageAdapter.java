/*
 * A grid adapter over a media-store image cursor. Each row's mini thumbnail is shown in a square
 * tile a third of the screen wide, and a tap opens Solid_ImageViewActivity with that row's path
 * and id. Every method moves the one shared cursor with moveToPosition, so its position after any
 * call is whatever that call left. remove deletes a row's media entry, then requeries and
 * refreshes the grid.
 */
package solid.photoeditorapps.autobackgroundchangerofphoto;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class Solid_MainImageAdapter extends BaseAdapter{

	LayoutInflater								inflater;
	Cursor 									cursor;
	/**
	 * The column indexes are looked up once in the constructor; the cursor must contain _ID and
	 * DATA, or the constructor throws. width is the side of each square tile, in pixels.
	 */
	int 										idColumn, dataColumn, width;
	float 									px1;
	private final Context 					mContext;
	
	public Solid_MainImageAdapter(Context c, Cursor m){

		mContext = c;
		cursor = m;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
		dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		
		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		int screen_width = displayMetrics.widthPixels;
		
		Resources r = mContext.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
		px1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, r.getDisplayMetrics());
		// Three tiles per row, each 10 dp narrower: on a 1080-pixel screen at density 3, px is 30,
		// so width is 1080/3 - 30 = 330.
		width = (int) (screen_width / 3 - px);
	}
	
	public int getCount(){
		return cursor.getCount();
	}
	
	public Object getItem(int position){
		// Returns the position itself, not the image; getImagePath gives the file path for a
		// position.
		return position;
	}
	
	public long getItemId(int position){
		return position;
	}
	
	public String getImagePath(int pos){
		cursor.moveToPosition(pos);
		return cursor.getString(dataColumn);
	}
	
	public void remove(int pos){
		// Deleting the picture's media store entry deletes its file too; the cursor is then read
		// again without it.
		cursor.moveToPosition(pos);
		mContext.getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idColumn)), null, null);
		cursor.requery();
		this.notifyDataSetChanged();
	}
	
	public View getView(final int position, View convertView, ViewGroup parent){
		ImageView v = null;
		cursor.moveToPosition(position);
		// The thumbnail is loaded synchronously on every call, including for recycled views.
		Bitmap curThumb = MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), cursor.getInt(idColumn), MediaStore.Images.Thumbnails.MINI_KIND, null);
		if (convertView == null){
			v = new ImageView(mContext);
			// Only a newly created view gets its size, scale type and padding; a recycled view
			// keeps the ones it already has.
			v.setLayoutParams(new AbsListView.LayoutParams(width, width));
			v.setScaleType(ImageView.ScaleType.FIT_XY);
			v.setPadding(4, 4, 4, 4);
		}
		else{
			v = (ImageView) convertView;
		}


		
		cursor.moveToPosition(position);
		v.setImageBitmap(curThumb);
		
		// A new listener replaces the old one on each bind. It captures position and reads the
		// cursor only when clicked. FLAG_ACTIVITY_NEW_TASK is needed because mContext may be an
		// application context rather than an activity.
		v.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				cursor.moveToPosition(position);
				String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				String imgId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				Intent i1 = new Intent(mContext, Solid_ImageViewActivity.class);
				i1.putExtra("imgPath",imgPath);
				i1.putExtra("imgId", imgId);
				i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i1);
			}
		});
			
		return v;
	}
}
