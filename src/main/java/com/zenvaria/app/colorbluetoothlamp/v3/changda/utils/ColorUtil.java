/*
 * Converts between Android color ints, RGB triples and "#AARRGGBB" strings, maps some resource
 * palette colors onto lamp color constants from BluetoothDeviceColorLampManager.Color, and tints
 * drawables. Color2Color2 parses a color and compares it with the resource colors in colorsRes. On
 * a match it formats the lamp triple through int2color and colorToString, then parses that string
 * back to an int. getDrawableByIdAndRender loads the drawable with its bounds set through
 * getDrawable, then wraps and tints it through tintDrawable. The only shared state is the static
 * colorsRes table and the two white strings.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceColorLampManager;

public class ColorUtil {
	/**
	 * A channel below zero is shifted up by 256, so signed byte values map into 0..255: -1 becomes
	 * 255 and -128 becomes 128. Non-negative values pass through unchanged.
	 */
	public static int int2Color(int cs1, int cs2, int cs3) {
		if (cs1 < 0) {
			cs1 += 256;
		}
		if (cs2 < 0) {
			cs2 += 256;
		}
		if (cs3 < 0) {
			cs3 += 256;
		}
		return Color.rgb(cs1, cs2, cs3);
	}

	public static String color2String(String cons) {
		// Pads a one-digit hex string to two digits, so "a" becomes "0a". Any length other than 2
		// gets one leading zero, and an empty string becomes "0".
		if (cons.length() != 2) {
			return "0" + cons;
		}
		return cons;
	}

	public static String int2color(int[] color) {
		// Needs at least three elements. Color.rgb fixes alpha at 255, so the string always begins
		// with "#ff".
		return colorToString(Color.rgb(color[0], color[1], color[2]));
	}

	public static String colorToString(int color) {
		String alpha = color2String(Integer.toHexString(Color.alpha(color)));
		String red = color2String(Integer.toHexString(Color.red(color)));
		String green = color2String(Integer.toHexString(Color.green(color)));
		String blue = color2String(Integer.toHexString(Color.blue(color)));
		Log.d("fiskz", "alpha:" + alpha + " red : " + red + " green " + green
				+ " blue " + blue);
		// Integer.toHexString gives lowercase digits, and each part is padded to two, so opaque
		// pure red yields "#ffff0000".
		return "#" + alpha + red + green + blue;
	}

	/**
	 * The checks do not stop at the first match: each matching resource overwrites result, so the
	 * last match wins, and the white string check runs last of all. colorsRes[0] is never
	 * compared. With no match the method returns opaque white.
	 */
	public static int Color2Color2(Context context, String color) {
		Resources resources = context.getResources();
		int red = Color.parseColor(color);
		String result = "#ffffff";
		if (resources.getColor(colorsRes[1]) == red) {
			result = int2color(BluetoothDeviceColorLampManager.Color.COLOR_18);
		}
		if (resources.getColor(colorsRes[2]) == red) {
			result = int2color(BluetoothDeviceColorLampManager.Color.COLOR_16);
		}
		if (resources.getColor(colorsRes[3]) == red) {
			result = int2color(BluetoothDeviceColorLampManager.Color.COLOR_8);
		}
		if (resources.getColor(colorsRes[4]) == red) {
			result = int2color(BluetoothDeviceColorLampManager.Color.COLOR_10);
		}
		if (resources.getColor(colorsRes[5]) == red) {
			result = int2color(BluetoothDeviceColorLampManager.Color.COLOR_6);
		}
		if (resources.getColor(colorsRes[6]) == red) {
			result = int2color(BluetoothDeviceColorLampManager.Color.COLOR_2);
		}
		// This compares the raw argument string, not the parsed int.
		if (COLOR_WHITE.equals(color)) {
			result = NEW_COLOR_WHITE;
		}
		return Color.parseColor(result);
	}

	private static final String COLOR_WHITE = "#ffffffff";
	private static final String NEW_COLOR_WHITE = "#ffffff";

	/**
	 * 个性化设置的颜色值
	 */
	private static int[] colorsRes = { android.R.color.white,
			R.color.color_orange, R.color.color_pink, R.color.color_purple,
			R.color.color_green, R.color.color_ching, R.color.color_blue2, };

	/**
	 * render is a color int wrapped as a single-state ColorStateList, so the tint applies in every
	 * drawable state.
	 */
	public static Drawable getDrawableByIdAndRender(Context context,
			int idtrable, int render) {
		Drawable drawable = getDrawable(context, idtrable);
		ColorStateList stateList = ColorStateList.valueOf(render);
		return tintDrawable(drawable, stateList);
	}

	public static Drawable getDrawable(Context context, int imageWorking) {
		Drawable inputDrawable = context.getResources().getDrawable(
				imageWorking);
		// Bounds are set to the intrinsic size, so the drawable draws at its natural size without
		// a later setBounds call.
		inputDrawable.setBounds(0, 0, inputDrawable.getIntrinsicWidth(),
				inputDrawable.getIntrinsicHeight());
		return inputDrawable;
	}

	public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
		// DrawableCompat.wrap may return a different object from its argument, so callers must use
		// the returned drawable to see the tint.
		final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
		DrawableCompat.setTintList(wrappedDrawable, colors);
		return wrappedDrawable;
	}

	public static int getCompoundColor(int alpha, int baseColor) {
		final int a = alpha;
		final int rgb = baseColor;

		final float[] hsv = new float[3];
		Color.colorToHSV(rgb, hsv);
		// Only the hue and saturation of baseColor are kept. Brightness is replaced by alpha/255,
		// so 255 gives full brightness and 0 gives black. HSVToColor returns an opaque color.
		hsv[2] = (0x00 + a) / 255f;
		return Color.HSVToColor(hsv);
	}
}
