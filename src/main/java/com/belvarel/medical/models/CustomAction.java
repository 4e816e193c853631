/*
 * Holds one menu entry: a title, an icon given as a resource id, a drawable or a drawable name,
 * and a target that is an Intent, a Fragment or a MenuStrategy. Entries built from JSON carry only
 * strings, so adaptIcon and adaptAction must be called with a Context to turn iconName and action
 * into a drawable and a target before performCustomAction can launch anything. performCustomAction
 * tries the fragment first, then the intent, then the strategy. Parceling keeps only title, action
 * and iconName, so a rebuilt entry needs the same adapt calls again.
 */
package com.belvarel.medical.models;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.home.WebViewerActivity;
import com.belvarel.medical.utils.MenuStrategy;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomAction implements Parcelable {

	private static final String ACTION = "action";
	@Expose
	private String title;
	@Expose
	@SerializedName("metric_tag")
	private String tracker;

	/**
	 * Reads back the Bundle written by writeToParcel, so its keys must match the ones used there;
	 * the loader variant ignores the class loader and delegates.
	 */
	public static Parcelable.Creator<CustomAction> CREATOR = new Parcelable.ClassLoaderCreator<CustomAction>() {
		@Override
		public CustomAction createFromParcel(Parcel in, ClassLoader loader) {
			return createFromParcel(in);
		}

		@Override
		public CustomAction createFromParcel(Parcel in) {
			Bundle val = in.readBundle();
			assert val != null;
			String title = val.getString(TITLE);

			String action = val.getString(ACTION);
			String icon = val.getString(ICON);
			// Only the three string fields are restored; icon id, drawable, intent, fragment,
			// strategy, tracker, subText and color stay at their defaults.
			CustomAction custom = new CustomAction();
			custom.setTitle(title);
			custom.setAction(action);
			custom.setIconName(icon);
			return custom;
		}

		@Override
		public CustomAction[] newArray(int size) {
			return new CustomAction[size];
		}
	};
	@Expose
	@SerializedName("android_action")
	private String action;
	/**
	 * Runtime-only targets and visuals; none of these is exposed to Gson or written to the Parcel.
	 */
	private MenuStrategy menuStrategy;
	private int icon;
	private Drawable drawable;
	private Intent intent;
	private Fragment fragment;
	@Expose
	private String subText;
	@Expose
	@SerializedName("android_icon")
	private String iconName;
	private int color;

	private static final String TITLE = "title";
	private static final String ICON = "icon";

	public CustomAction() {

	}

	public CustomAction(String title, int icon, Intent intent, String tracker) {
		initDefault(title, icon, null, tracker);
		this.setIntent(intent);
	}

	public CustomAction(String title, Drawable drawable, Intent intent,
			Fragment fragment, String tracker) {
		initDefault(title, 0, drawable, tracker);
		this.setIntent(intent);
		this.setFragment(fragment);
	}

	public CustomAction(String title, int icon, Fragment fragment,
			String tracker) {
		initDefault(title, icon, null, tracker);
		this.setFragment(fragment);
	}

	public CustomAction(String title, Drawable drawable, Fragment fragment,
			String tracker) {
		initDefault(title, 0, drawable, tracker);
		this.setFragment(fragment);
	}

	public CustomAction(String title, Drawable drawable, Intent intent,
			Fragment fragment, MenuStrategy strategy, String tracker) {
		initDefault(title, 0, drawable, tracker);
		this.setIntent(intent);
		this.setFragment(fragment);
		this.setMenuStrategy(strategy);
	}

	public CustomAction(String title, String key, Drawable drawable,
			Intent intent, Fragment fragment, MenuStrategy strategy,
			String tracker) {
		initDefault(title, 0, drawable, tracker);
		this.setIntent(intent);
		this.setFragment(fragment);
		this.setMenuStrategy(strategy);
	}

	public CustomAction(String title, Drawable drawable, String subText,
			Intent intent, Fragment fragment, MenuStrategy strategy,
			String tracker) {
		initDefault(title, 0, drawable, tracker);
		this.subText = subText;
		this.setIntent(intent);
		this.setFragment(fragment);
		this.setMenuStrategy(strategy);
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public String getTracker() {
		return tracker;
	}

	public void setTracker(String tracker) {
		this.tracker = tracker;
	}

	public MenuStrategy getMenuStrategy() {
		return menuStrategy;
	}

	public void setMenuStrategy(MenuStrategy mMenuStrategy) {
		this.menuStrategy = mMenuStrategy;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment mFragment) {
		this.fragment = mFragment;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent mIntent) {
		intent = mIntent;
	}

	public void setSubText(String subText) {
		this.subText = subText;
	}

	public String getSubText() {
		return this.subText;
	}

	/**
	 * Shared by the constructors, which pass either a resource id with a null drawable or a
	 * drawable with id 0; getDrawable(Context) uses this to pick its source.
	 */
	private void initDefault(String title, int icon, Drawable drawable,
			String tracker) {
		this.setTitle(title);
		this.setIcon(icon);
		this.setTracker(tracker);
		this.setDrawable(drawable);
	}

	/**
	 * Lazily resolves the drawable: an already set drawable wins, otherwise a positive resource id
	 * is loaded and cached in the drawable field, and with neither it returns null. Bounds are
	 * reset to the intrinsic size on every call so the result can be drawn directly.
	 */
	public Drawable getDrawable(Context context) {
		if (this.getDrawable() == null) {
			if (this.getIcon() > 0) {
				this.setDrawable(context.getResources().getDrawable(
						this.getIcon()));
			} else {
				return null;
			}
		}

		this.getDrawable().setBounds(0, 0,
				this.getDrawable().getIntrinsicWidth(),
				this.getDrawable().getIntrinsicHeight());
		return this.getDrawable();
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int mColor) {
		this.color = mColor;
	}

	/**
	 * Looks up a drawable resource by name in the app's own package; getIdentifier returns 0 when
	 * no such name exists, and then the current drawable is kept. A null iconName does nothing.
	 */
	public void adaptIcon(Context context) {
		if (iconName == null) {
			return;
		}
		Resources resources = context.getResources();
		int drawable_id = resources.getIdentifier("drawable/" + iconName,
				"drawable", context.getPackageName());
		if (drawable_id != 0) {
			this.drawable = resources.getDrawable(drawable_id);
		}
	}

	/**
	 * Turns the action string into a target. A string with a URI scheme opens in WebViewerActivity
	 * with that URI as data; a schemeless string is taken as a fully qualified class name and,
	 * depending on whether the class is an Activity, Fragment or MenuStrategy, becomes an explicit
	 * intent or a new instance made with its no-arg constructor. The empty string is skipped.
	 */
	public void adaptAction(Context context) {
		if (!"".equals(action)) {
			try {
				Uri uri = Uri.parse(action);
				String scheme = uri.getScheme();
				if (scheme != null) {
					intent = (new Intent(context, WebViewerActivity.class))
							.setData(uri);
				} else {
					// Class.forName and newInstance can throw for an unknown class or one without
					// an accessible no-arg constructor; the catch below prints the trace and the
					// target stays unset.
					Class<?> menu_launch = Class.forName(action);
					if (android.app.Activity.class.isAssignableFrom(menu_launch)) {
						intent = new Intent(context, Class.forName(action));
					} else if (Fragment.class.isAssignableFrom(menu_launch)) {
						fragment = (Fragment) menu_launch.newInstance();
					} else if (MenuStrategy.class.isAssignableFrom(menu_launch)) {
						menuStrategy = (MenuStrategy) menu_launch.newInstance();
					} else {
						Log.w("MenuConflater",
								String.format(
										"Unable to register launcher for %s, Launcher must be an Activity, Fragment, or Absolute URI. ",
										action));
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A fragment wins over an intent and a strategy: it replaces whatever is in content_frame and
	 * is pushed on the back stack under the entry's title, so Back returns to the previous screen.
	 * An intent is started for a result with the refresh code. If none of the three is set,
	 * nothing happens.
	 */
	public static void performCustomAction(android.app.Activity context, CustomAction item) {
		if (item.getFragment() == null && item.getIntent() != null) {
			context.startActivityForResult(item.getIntent(),
					Constants.RESULT_CODE_REFRESH_ACTIVITY);
		} else if (item.getFragment() != null) {
			FragmentTransaction ft = context.getFragmentManager()
					.beginTransaction();
			ft.replace(R.id.content_frame, item.getFragment());
			ft.addToBackStack(item.getTitle());
			ft.commit();
		} else if (item.getMenuStrategy() != null) {
			item.getMenuStrategy().execute(context);
		}
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Bundles the fields under the TITLE, ACTION and ICON keys; CREATOR reads the same keys, so a
	 * key change must be made in both places.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Bundle val = new Bundle();
		val.putString(TITLE, title);
		val.putString(ACTION, action);
		val.putString(ICON, iconName);
		dest.writeBundle(val);
	}

}
