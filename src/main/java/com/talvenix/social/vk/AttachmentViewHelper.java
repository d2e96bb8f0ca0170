/*
 * Lays out photos or videos as a mosaic inside a container and fills each tile with an image
 * loaded by Picasso. Each item becomes a Place holding its width-to-height ratio, and
 * calculateMosaic nests these Places into horizontal and vertical groups whose combined ratio
 * follows from their children. Setting the root's width cascades down and gives every leaf a size
 * and an offset. The leaves' LayoutParams come back in input order, so entry i matches item i.
 * Videos also get a play icon centered on each tile, and the Video is set as the tag for the
 * shared click listener.
 */
package com.talvenix.social.vk;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.talvenix.social.Global;
import com.talvenix.social.Photo;
import com.talvenix.social.R;
import com.talvenix.social.Video;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AttachmentViewHelper {

	private static final String TAG = "AttachmentViewHelper";
	
	public static void displayPhotos(ViewGroup container, List<Photo> photos) {
		container.removeAllViews();
		// Falls back to 320 pixels when display metrics are unset; otherwise uses the shorter
		// screen side minus twice Global.scale(6), so the mosaic fits in either orientation.
		float columnWidth = 320;
		if (Global.displaymetrics.widthPixels > 0) {
			columnWidth = Math.min(Global.displaymetrics.widthPixels, Global.displaymetrics.heightPixels) - 2 * Global.scale(6);
		}
		
		ArrayList<Place> infos = new ArrayList<Place>();
		for (Photo photo : photos) {
			// A ratio of -1 makes calculateMosaic give up, which hides the whole container.
			infos.add(new Place(photo.getRatio()));
		}
		
		Place h = calculateMosaic(infos);
		// A null result covers an empty list and any item with ratio -1; the container was already
		// emptied above.
		if (h == null) {
			container.setVisibility(View.GONE);
			return;
		}
		container.setVisibility(View.VISIBLE);
		// Width must be set on the root before params are read, because this call assigns sizes
		// and offsets to every nested Place.
		h.setWidth(columnWidth);
		// Leaves are collected depth-first, which follows input order because every group keeps
		// its items in sequence.
		List<LayoutParams> params = h.getLayoutParams(null);
		Log.d(TAG, "num layouts = " + params.size());
		for (int i = 0; i < params.size(); ++i)
		{
			LayoutParams lp = params.get(i);
			ImageView imageView = new ImageView(Global.context);
			imageView.setScaleType(ScaleType.FIT_START);
			container.addView(imageView, lp);
			imageView.requestLayout();
			imageView.setVisibility(View.VISIBLE);
			// Requests the image for the tile width and resizes it to exactly the tile's size; the
			// placeholder shows until loading finishes.
			Picasso.with(Global.context).load(photos.get(i).getUrl(lp.width)).resize(lp.width, lp.height).placeholder(R.drawable.photo_placeholder).into(imageView);
		}
	}
	
	public static void displayVideos(ViewGroup container, List<Video> videos, OnClickListener listener) {
		container.removeAllViews();
		float columnWidth = 320;
		if (Global.displaymetrics.widthPixels > 0) {
			columnWidth = Math.min(Global.displaymetrics.widthPixels, Global.displaymetrics.heightPixels) - 2 * Global.scale(6);
		}
		
		ArrayList<Place> infos = new ArrayList<Place>();
		for (Video video : videos) {
			infos.add(new Place(video.getRatio()));
		}
		
		Place h = calculateMosaic(infos);
		if (h == null) {
			container.setVisibility(View.GONE);
			return;
		}
		container.setVisibility(View.VISIBLE);
		h.setWidth(columnWidth);
		List<LayoutParams> params = h.getLayoutParams(null);
		Log.d(TAG, "num layouts = " + params.size());
		for (int i = 0; i < params.size(); ++i)
		{
			Video v = videos.get(i);
			LayoutParams lp = params.get(i);
			ImageView imageView = new ImageView(Global.context);
			imageView.setScaleType(ScaleType.FIT_START);
			container.addView(imageView, lp);
			imageView.requestLayout();
			imageView.setVisibility(View.VISIBLE);
			// Both tile and play icon carry the Video as tag, so the shared listener can read it
			// from whichever view was clicked.
			imageView.setTag(v);
			imageView.setOnClickListener(listener);
			Picasso.with(Global.context).load(v.getUrl(lp.width)).resize(lp.width, lp.height).placeholder(R.drawable.photo_placeholder).into(imageView);
			ImageView videoPlayback = new ImageView(Global.context);
			videoPlayback.setImageResource(R.drawable.inline_video_play);
			// Added after the tile, so the icon draws above it.
			container.addView(videoPlayback, calcVideoButtonLayout(columnWidth, lp));
			videoPlayback.requestLayout();
			videoPlayback.setVisibility(View.VISIBLE);
			videoPlayback.setTag(v);
			videoPlayback.setOnClickListener(listener);
		}
	}
	
	private static AbsoluteLayout.LayoutParams calcVideoButtonLayout(float columnWidth, AbsoluteLayout.LayoutParams lp) {
		AbsoluteLayout.LayoutParams vlp = new AbsoluteLayout.LayoutParams(lp);
		// The icon scales with the tile's share of the column: a tile half the column wide gets an
		// icon half of Global.scale(48). The x and y below center it on the tile.
		float factor = lp.width / columnWidth;
		vlp.width = (int)(factor * Global.scale(48));
		vlp.height = vlp.width;
		vlp.x = lp.x + lp.width / 2 - vlp.width / 2;
		vlp.y = lp.y + lp.height / 2 - vlp.height / 2;
		return vlp;
	}
	
	/**
	 * Leaf of the mosaic, which gets its size from setWidth and its position from offset, starting
	 * at 0,0.
	 */
	static class Place {
		private float ratio;
		private float x;
		private float y;
		private float width;
		private float height;
		
		protected Place() {
			this.ratio = 1;
		}
		
		public Place(float ratio) {
			this.ratio = ratio;
		}

		public float getRatio() {
			return ratio;
		}
		public Place setWidth(float width) {
			this.width = width;
			// Height follows from width over ratio, minus cellSpacingX; for example, width 300 at
			// ratio 1.5 gives 200 minus that spacing.
			this.height = width / ratio - cellSpacingX;
			return this;
		}
		/**
		 * Adds to the current position instead of setting it, so a child's final place is its
		 * parent's shift plus its own.
		 */
		protected Place offset(float dx, float dy) {
			x += dx;
			y += dy;
			return this;
		}
		
		protected float getX() {
			return x;
		}

		protected float getY() {
			return y;
		}

		protected float getWidth() {
			return width;
		}

		protected float getHeight() {
			return height;
		}

		protected void setRatio(float ratio) {
			this.ratio = ratio;
		}

		/**
		 * The leaf creates the list when given null and appends one entry, truncating its float
		 * box to int pixels.
		 */
		public List<LayoutParams> getLayoutParams(List<LayoutParams> list) {
			if (list == null) {
				list = new ArrayList<LayoutParams>();
			}
			list.add(new LayoutParams((int)getWidth(), (int)getHeight(), (int)getX(), (int)getY()));
			return list;
		}
	}

	/**
	 * Group whose own ratio is computed once, from its children, at construction; children's
	 * ratios must be final by then.
	 */
	abstract static class LayoutPlaces extends Place {
		protected Place[] places;
		
		protected LayoutPlaces(Place... places) {
			this.places = places;
			setRatio(calcFullRatio());
		}
		
		protected abstract float calcFullRatio();
		
		@Override
		protected Place offset(float dx, float dy) {
			super.offset(dx, dy);
			for (Place place : places) {
				place.offset(dx, dy);
			}
			return this;
		}
		
		@Override
		public List<LayoutParams> getLayoutParams(List<LayoutParams> list) {
			// Delegates to the children in order, so only leaves add entries; with null, the first
			// leaf creates the list.
			for (Place place : places) {
				list = place.getLayoutParams(list);
			}
			return list;
		}
	}
	
	static class LayoutPlacesVertical extends LayoutPlaces {
		LayoutPlacesVertical(Place... places) {
			super(places);
		}
		
		@Override
		public Place setWidth(float width) {
			// Records the group's own size from its combined ratio before it sizes the children.
			super.setWidth(width);
			float dy = 0;
			for (int i = 0; i < places.length; ++i) {
				places[i].setWidth(width);
				// Children are stacked top to bottom at full width; each child is laid out at 0,0
				// first and then shifted with its whole subtree.
				places[i].offset(getX(), getY() + dy);
				dy += places[i].getHeight() + cellSpacingY;
			}
			return this;
		}

		@Override
		protected float calcFullRatio() {
			// Equal-width stacking gives a ratio of 1/sum(1/r_i), written here relative to the
			// first child; for example, two squares give 1/2 = 0.5.
			float sum = 1;
			float ratio0 = places[0].getRatio();
			for (int i = 1; i < places.length; ++i) {
				sum += ratio0 / places[i].getRatio();
			}
			return ratio0 / sum;
		}
	}

	static class LayoutPlacesHorizontal extends LayoutPlaces {
		LayoutPlacesHorizontal(Place... places) {
			super(places);
		}
		
		@Override
		public Place setWidth(float width) {
			super.setWidth(width);
			float dx = 0;
			for (int i = 0; i < places.length; ++i) {
				// Each child gets the width left after the gaps, split by its share of the summed
				// ratio; for example, ratios 1 and 2 give one third and two thirds of (width -
				// spacing).
				float subWidth = (width - cellSpacingX * (places.length - 1)) * (places[i].getRatio() / getRatio());
				places[i].setWidth(subWidth);
				places[i].offset(getX() + dx, getY());
				dx += subWidth + cellSpacingX;
			}
			return this;
		}
		
		@Override
		protected float calcFullRatio() {
			// Side by side at equal height the widths add, so the combined ratio is the sum; for
			// example, ratios 1 and 2 give 3.
			float sum = 0;
			for (Place place : places) {
				sum += place.getRatio();
			}
			return sum;
		}
	}	

	/**
	 * Picks a fixed tree shape by item count. One box is returned as is, and more than seven are
	 * split into three runs that are laid out recursively.
	 */
	private static Place calculateMosaic(List<Place> boxOlds) {
		if (boxOlds == null || boxOlds.isEmpty()) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		for (Place box : boxOlds) {
			float ratio = box.getRatio();
			if (ratio == -1) {
				return null;
			}
			// The two checks are independent, so a box wider than 1.2 appends 'w' and then 'q';
			// only whether the pattern starts with 'w' is read below.
			if (ratio > 1.2f) {
				sb.append('w');
			}
			if (ratio < 0.8f) {
				sb.append('n');
			} else {
				sb.append('q');
			}
		}
		String pattern = sb.toString();
		
		if (boxOlds.size() == 1) {
			return boxOlds.get(0);
		} else if (boxOlds.size() == 2) {
			return new LayoutPlacesHorizontal(boxOlds.get(0), boxOlds.get(1));
		} else if (boxOlds.size() == 3) {
			Place firstBox = boxOlds.get(0);
			// A wide first box spans the top with the rest in a row beneath it; otherwise it sits
			// on the left with the rest stacked on the right.
			if (pattern.startsWith("w")) {
				LayoutPlacesHorizontal secondBox = new LayoutPlacesHorizontal(boxOlds.get(1), boxOlds.get(2));
				return new LayoutPlacesVertical(firstBox, secondBox);
			} else {
				LayoutPlacesVertical secondBox = new LayoutPlacesVertical(boxOlds.get(1), boxOlds.get(2));
				return new LayoutPlacesHorizontal(firstBox, secondBox);
			}
		} else if (boxOlds.size() == 4) {
			Place firstBox = boxOlds.get(0);
			if (pattern.startsWith("w")) {
				LayoutPlacesHorizontal secondBox = new LayoutPlacesHorizontal(boxOlds.get(1), boxOlds.get(2), boxOlds.get(3));
				return new LayoutPlacesVertical(firstBox, secondBox);
			} else {
				LayoutPlacesVertical secondBox = new LayoutPlacesVertical(boxOlds.get(1), boxOlds.get(2), boxOlds.get(3));
				return new LayoutPlacesHorizontal(firstBox, secondBox);
			}
		} else if (boxOlds.size() == 5) {
			// Counts five to seven use two side-by-side columns, with the smaller group on the
			// left.
			LayoutPlacesVertical firstBox = new LayoutPlacesVertical(boxOlds.get(0), boxOlds.get(1));
			LayoutPlacesVertical secondBox = new LayoutPlacesVertical(boxOlds.get(2), boxOlds.get(3), boxOlds.get(4));
			return new LayoutPlacesHorizontal(firstBox, secondBox);
		} else if (boxOlds.size() == 6) {
			LayoutPlacesVertical firstBox = new LayoutPlacesVertical(boxOlds.get(0), boxOlds.get(1));
			LayoutPlacesVertical secondBox = new LayoutPlacesVertical(boxOlds.get(2), boxOlds.get(3), boxOlds.get(4), boxOlds.get(5));
			return new LayoutPlacesHorizontal(firstBox, secondBox);
		} else if (boxOlds.size() == 7) {
			LayoutPlacesVertical firstBox = new LayoutPlacesVertical(boxOlds.get(0), boxOlds.get(1), boxOlds.get(2));
			LayoutPlacesVertical secondBox = new LayoutPlacesVertical(boxOlds.get(3), boxOlds.get(4), boxOlds.get(5), boxOlds.get(6));
			return new LayoutPlacesHorizontal(firstBox, secondBox);
		} else {
			// больше семи: делим на три группы и раскладываем каждую отдельно
			List<Place> boxes = new ArrayList<Place>(boxOlds);
			
			List<Place> boxes1 = new ArrayList<Place>();
			// For example, 10 boxes split into 3, then 7/2 = 3, then the remaining 4, and the
			// three results are combined as a three-box mosaic.
			int n = boxes.size() / 3;
			for (int i = 0; i < n; ++i) {
				boxes1.add(boxes.remove(0));
			}
			Place box1 = calculateMosaic(boxes1);
			
			List<Place> boxes2 = new ArrayList<Place>();
			n = boxes.size() / 2;
			for (int i = 0; i < n; ++i) {
				boxes2.add(boxes.remove(0));
			}
			Place box2 = calculateMosaic(boxes2);
			
			List<Place> boxes3 = boxes;
			Place box3 = calculateMosaic(boxes3);
			
			List<Place> infos = new ArrayList<Place>();
			infos.add(box1);
			infos.add(box2);
			infos.add(box3);
			return calculateMosaic(infos);
		}
	}
	
	private static float cellSpacingX;
	private static float cellSpacingY;
	
	static {
		try {
			// Gaps between tiles; if Global.scale throws while the class loads, both gaps stay 0.
			cellSpacingX = Global.scale(2);
			cellSpacingY = Global.scale(2);
		} catch (Exception e) {
		}
	}
}
