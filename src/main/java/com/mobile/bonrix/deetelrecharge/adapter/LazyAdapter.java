/*
 * Shows a list of push messages as rows. A row's text may hold image blocks of the form
 * "{img:name,data:payload}", and each row gets a tap dialog and a long-press action dialog.
 * getView finds those blocks with one regular expression and replaces each with a "__n" token. An
 * ImageSpan then covers the token, showing either a file already in the DownloadImages folder on
 * external storage or a preview decoded from the Base64 payload with a download badge drawn on
 * top. A ClickableSpan on each image either opens the downloaded file or starts a download through
 * showProgress and then downloadFile, whose progress state lives in instance fields shared by the
 * worker thread and the UI thread. The long-press dialog can delete the message, share a snapshot
 * of the row, share downloaded images or share the text with placeholders, while a plain tap shows
 * the text in a copy-and-share dialog.
 */
package com.mobile.bonrix.deetelrecharge.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.FCMmessageActivity;
import com.mobile.bonrix.deetelrecharge.model.FcmMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LazyAdapter extends BaseAdapter {
	/**
	 * Target width in pixels for inline images. It keeps 500 only if reading the display width
	 * fails the first time; otherwise each later row reuses the last measured value.
	 */
	private int width=500;
	/**
	 * Mode string from the constructor. "M" shows the delete option and lets a finished download
	 * refresh the list; "H" and "N" hide delete; any other value leaves the layout's own
	 * visibility.
	 */
	private String adaptview="";
	private Context activity;
	private List<FcmMessage> data;
	/**
	 * Static, so each new adapter replaces the inflater that every instance uses.
	 */
	private static LayoutInflater inflater = null;

	/**
	 * Progress dialog created by showProgress and dismissed by downloadFile or showError; only the
	 * most recent download's dialog is held here.
	 */
	Dialog dialog;
	/**
	 * Byte counts written by the download thread and read inside runOnUiThread callbacks to update
	 * the bar and label.
	 */
	int downloadedSize = 0;
	int totalSize = 0;
	/**
	 * Label and bar inside the progress dialog, set by showProgress and so only usable after it
	 * has run.
	 */
	TextView cur_val;
	ProgressBar pb;
	/**
	 * Text of the tapped message with image blocks swapped for "<Image n>" placeholders. The copy
	 * and share buttons read this field when pressed, not when the dialog opens.
	 */
	String dialogText="";

	String TAG="LazyAdapter";

	public LazyAdapter(Context context, LinkedList<FcmMessage> messages, String adapt) {
		activity = context;
		// The caller's list is held by reference, so deleting through this adapter also removes
		// the entry from the caller's list.
		this.data = messages;
		adaptview = adapt;
		// The context must be an Activity: the download and remote-image paths cast it to Activity
		// to call runOnUiThread.
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Row count is the live size of the shared list, so it drops right after a delete.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the FcmMessage at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Returns the bare names of files in DownloadImages that equal filename exactly, so the result
	 * is empty or holds the name once. The filter adds matches to filelis as a side effect and
	 * rejects every entry, so the array returned by list is not needed. The folders are created on
	 * the way, and the list stays empty when external storage is not mounted.
	 */
	private List<String> listValidFiles(final String filename) {
		final List<String> filelis = new ArrayList<String>();
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String extstrogeurl = Environment.getExternalStorageDirectory().toString();
			new File(extstrogeurl+"/AirtailAllinine").mkdir();
			extstrogeurl = Environment.getExternalStorageDirectory().toString()+"/AirtailAllinine";
			new File(extstrogeurl+"/DownloadImages").mkdir();
			new File(Environment.getExternalStorageDirectory().toString() + "/AirtailAllinine/DownloadImages").list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					if (name.equals(filename)) {
						filelis.add(name);
					}
					return false;

				}
			});
		}
		return filelis;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when given and only a null convertView inflates list_row, so
		// everything set below must be set on both paths.
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row, null);

		final LinearLayout main = (LinearLayout) vi.findViewById(R.id.rellay_listrow);
		final TextView title = (TextView) vi.findViewById(R.id.titleTxt);
		final TextView messagetxt = (TextView) vi.findViewById(R.id.messageTxt);
		final TextView arivedtime = (TextView) vi.findViewById(R.id.arrivedTime);
		final TextView senderTxt = (TextView) vi.findViewById(R.id.senderTxt);

		final FcmMessage gcmMessage = data.get(position);

		// Odd positions use list_selectortwo and even positions list_selector, giving alternating
		// row backgrounds.
		if (position % 2 == 1) {
			main.setBackgroundResource(R.drawable.list_selectortwo);
		} else {
			main.setBackgroundResource(R.drawable.list_selector);
		}
		String msg = gcmMessage.getMessage();
		Log.e(TAG, "msg : " + msg);

		title.setText(gcmMessage.getTitle());

		// Only messages containing ",data:" take the image path; all others are shown as plain
		// text in the else branch.
		if (msg.contains(",data:")) {
			String inp = "";
			try {

				try {
					// Target width is the display width minus 100 pixels, for example 980 on a
					// 1080-wide display. A failure here keeps the previous width.
					width = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()-100;
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("width screen error");
				}

				inp = gcmMessage.getMessage();
				// The reluctant ".*?" ends each match at the block's own "}", so two image blocks
				// on one line match one by one, as blocks on separate lines do.
				Pattern pt = Pattern.compile("\\{img:.*?,data:.*?\\}");
				// The matcher scans the string it was built from, so reassigning inp inside the
				// loop does not disturb the search.
				Matcher mch = pt.matcher(inp);
				List<String> lstimg = new ArrayList<String>();
				final List<String> lstimgn = new ArrayList<String>();

				int ci = 0;

				// Each embedded image is replaced by a "__<n>" token that an ImageSpan later covers
				while (mch.find()) {
					String variable = mch.group();
					// For "{img: a.png ,data:XYZ}" the payload is "XYZ", taken between "data:" and
					// the last "}", and the name becomes "a.png" after the trim below.
					String subs = variable.substring(variable.indexOf("data:") + 5, variable.lastIndexOf("}"));
					String repltext = "__" + ci;
					// Each block becomes its token on its own line, so "Hi {img:a.png,data:XYZ}"
					// turns into "Hi \n__0\n". lstimg and lstimgn gain entries at the same index
					// as the token number.
					inp = inp.replace(variable,"\n"+repltext+"\n");
					lstimg.add(subs);
					subs = variable.substring(variable.indexOf("{img:") + 5, variable.lastIndexOf(",data:"));
					subs = subs.trim();
					lstimgn.add(subs);
					ci++;
				}

				// Badge drawn over previews of images that are not yet downloaded; it is decoded
				// once per getView call.
				Bitmap downloadBadge = BitmapFactory.decodeResource(activity.getResources(),R.drawable.downimg);
				final SpannableStringBuilder sb = new SpannableStringBuilder(inp);
				for (int k = 0; k < lstimg.size(); k++) {
					final String imageName = lstimgn.get(k);
					List<String> foundFiles = listValidFiles(imageName);
					String token = "__" + k;
					Bitmap orgbitmap = null;
					// A downloaded file takes precedence over the embedded payload. It is decoded
					// from the fixed DownloadImages path and scaled to the target width.
					if(foundFiles.size() > 0){
						String imgpathe = "" + Environment.getExternalStorageDirectory().toString() + "/AirtailAllinine/DownloadImages/"+imageName;
						orgbitmap = BitmapFactory.decodeFile(imgpathe);
						int orgwidth = orgbitmap.getWidth();
						// The scale factor keeps the aspect ratio: a 490 by 300 image at width 980
						// gives prop 2.0 and bounds of 980 by 600.
						float prop = width / (float) orgwidth;
						BitmapDrawable prd = new BitmapDrawable(orgbitmap);

						int orgheight = orgbitmap.getHeight();
						int imgposwt = (int) (orgwidth * prop);
						int imgposhe = (int) (orgheight * prop);
						prd.setBounds(0, 0, imgposwt, imgposhe);
						// The span covers the three characters of the token, so those characters
						// are drawn as the image.
						sb.setSpan(new ImageSpan(prd, ImageSpan.ALIGN_BASELINE), inp.indexOf(token), inp.indexOf(token) + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					}
					else {
						// Flag 0 is Base64.DEFAULT.
						byte[] imageBytes = Base64.decode(lstimg.get(k), 0);
						orgbitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
						int orgwidth = orgbitmap.getWidth();
						int orgheight = orgbitmap.getHeight();
						// Float scale, as for a downloaded image, so the preview fills the target
						// width: an image wider than the target is shrunk, not scaled to zero.
						float prop = width / (float) orgwidth;
						int imgposwt = (int) (orgwidth * prop);
						// The badge's top-left corner sits 80 pixels up and left of the preview's
						// centre; on a 980 by 600 preview it lands at 410, 220.
						int xa = imgposwt / 2 - 80;
						int imgposhe = (int) (orgheight * prop);
						int ya = imgposhe / 2 - 80;
						// The scaled copy is drawn onto a new ARGB_8888 bitmap so the badge can be
						// painted over it while the decoded image stays unchanged.
						Bitmap barcodeBitmap = Bitmap.createScaledBitmap(orgbitmap, imgposwt,imgposhe, true);
						Bitmap resultBitmap = Bitmap.createBitmap(imgposwt, imgposhe,Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(resultBitmap);
						canvas.drawBitmap(barcodeBitmap, 0f, 0f, null);
						canvas.drawBitmap(downloadBadge, xa, ya, null);
						BitmapDrawable prd = new BitmapDrawable(resultBitmap);
						prd.setBounds(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight());
						sb.setSpan(new ImageSpan(prd, ImageSpan.ALIGN_BASELINE), inp.indexOf(token), inp.indexOf(token) + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}
				// Collects the image spans just added. The n-th span returned is paired with the
				// n-th image name through capturedIndex.
				ImageSpan[] imageSpans = sb.getSpans(0, sb.length(), ImageSpan.class);
				int imgIndex = 0;
				for (ImageSpan imageSpan : imageSpans) {
					int spanStart = sb.getSpanStart(imageSpan);
					int spanEnd = sb.getSpanEnd(imageSpan);
					// Copied into a final local because the anonymous ClickableSpan can only
					// capture final or effectively final values.
					final int capturedIndex = imgIndex;
					ClickableSpan clickableSpan = new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							final String imageName = lstimgn.get(capturedIndex);
							// Looked up again at tap time, so an image downloaded after the row
							// was drawn opens in the viewer instead of downloading again.
							List<String> foundFiles = listValidFiles(imageName);
							if(foundFiles.size() > 0){

								String path = "" + Environment.getExternalStorageDirectory().toString() + "/AirtailAllinine/DownloadImages/";
								Intent intent = new Intent();
								intent.setAction(android.content.Intent.ACTION_VIEW);
								// The bare name from listValidFiles is appended to the folder
								// path. The FileProvider authority is the package name plus
								// ".fileprovider", and the read grant lets the viewer app open the
								// content URI.
								intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path+foundFiles.get(0))), "image/*");
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								activity.startActivity(intent);
							}
							else{
								if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
									String extstrogeurl = Environment.getExternalStorageDirectory().toString();
									new File(extstrogeurl+"/AirtailAllinine").mkdir();
									extstrogeurl = Environment.getExternalStorageDirectory().toString()+"/AirtailAllinine";
									new File(extstrogeurl+"/DownloadImages").mkdir();
									final String imgpathurl = "https://fcmlight.example/upload/<cli>/"
											.replace("<cli>", "SampleTenant".toLowerCase()) + imageName;
									// showProgress must run on the UI thread before the worker
									// starts, because downloadFile writes into the dialog, bar and
									// label that it creates.
									showProgress(imgpathurl, imageName);
									Thread thread = new Thread(new Runnable() {
										@Override
										public void run() {
											downloadFile(imgpathurl, imageName);
										}
									});
									thread.start();
								}
								else{
									// Without external storage the image is fetched on a worker
									// thread, then shown in a full-screen dialog on the UI thread.
									// If the URL is malformed, newurl stays null and openConnection
									// throws a NullPointerException, which the IOException catch
									// does not handle.
									String fcmimgurl = "https://fcmlight.example/upload/<cli>/"
											.replace("<cli>", "SampleTenant".toLowerCase()) + imageName;
									URL newurl = null;
									try {
										newurl = new URL(fcmimgurl);
									} catch (MalformedURLException e) {
										e.printStackTrace();
									}

									final URL imgurl = newurl;
									new Thread(new Runnable() {
										@Override
										public void run() {
											try {
												HttpURLConnection connect = (HttpURLConnection)imgurl.openConnection();
												connect.setDoInput(true);
												connect.connect();
												InputStream modeProfileUrl = connect.getInputStream();
												// decodeStream gives null for data that is not a
												// decodable image, and setImageBitmap(null) then
												// leaves the dialog's image empty.
												final Bitmap bmp = BitmapFactory.decodeStream(modeProfileUrl);

												((Activity) activity).runOnUiThread(new Runnable() {
													public void run() {
														final Dialog imageDialog = new Dialog(activity);
														imageDialog.getWindow().setFlags(
																WindowManager.LayoutParams.FLAG_DIM_BEHIND,
																WindowManager.LayoutParams.FLAG_DIM_BEHIND);
														imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
														LayoutInflater inflater = (LayoutInflater) activity
																.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
														View layout = inflater.inflate(R.layout.imagefromurl, null);
														imageDialog.setContentView(layout);
														imageDialog.getWindow().setLayout(
																WindowManager.LayoutParams.MATCH_PARENT,
																WindowManager.LayoutParams.MATCH_PARENT);
														imageDialog.show();
														ImageView img = (ImageView) layout.findViewById(R.id.imagefromweb);
														img.setImageBitmap(bmp);
													}
												});

											} catch (IOException e) {
												e.printStackTrace();
											}
										}
									}).start();
									// The toast shows at once on the UI thread while the fetch may
									// still be running.
									Toast.makeText(activity,"External Memory card is not available for usage.",Toast.LENGTH_LONG).show();
								}
							}
						}
					};
					// Any ClickableSpan already on the image range is removed first, so the range
					// never carries two tap handlers.
					ClickableSpan[] spans = sb.getSpans(spanStart, spanEnd, ClickableSpan.class);
					if (spans.length != 0) {
						for (ClickableSpan removespan : spans) {
							sb.removeSpan(removespan);
						}
					}
					sb.setSpan(clickableSpan, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					imgIndex++;
				}

				// LinkMovementMethod routes touches on the text to the ClickableSpans; without it,
				// tapping an image does nothing.
				messagetxt.setText(sb);
				messagetxt.setMovementMethod(LinkMovementMethod.getInstance());
			} catch (Exception e) {
				System.out.println("error exception set image in text");
				messagetxt.setText("Error to encoding message.\n" + inp);
				e.printStackTrace();

			}
		} else {
			messagetxt.setText(gcmMessage.getMessage());
		}

		// Concatenating with "" turns whatever getDateTime returns, null included, into text.
		arivedtime.setText(""+gcmMessage.getDateTime());
		senderTxt.setText(gcmMessage.getSender());

		// Returning true from onLongClick consumes the press, so the row's tap listener does not
		// also fire.
		main.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(final View v) {

				final Dialog dialog1 = new Dialog(activity);
				dialog1.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				// requestWindowFeature has to run before setContentView, or the platform throws.
				dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.deletesharedialog, null);
				dialog1.setContentView(layout);
				dialog1.getWindow().setLayout(
						WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.WRAP_CONTENT);
				dialog1.show();
				ImageView deleteIcon = (ImageView) layout.findViewById(R.id.imagedelete);
				TextView deleteText = (TextView) layout.findViewById(R.id.textViewdelete);
				ImageView imagewhatsapp = (ImageView) layout.findViewById(R.id.imagewhatsapp);
				ImageView imagewhatsappimg = (ImageView) layout.findViewById(R.id.imagewhatsappimg);
				ImageView imagewhatsappall = (ImageView) layout.findViewById(R.id.imagewhatsappall);

				// Values other than these three leave the delete views at the layout's default
				// visibility.
				if (adaptview.equalsIgnoreCase("M")) {
					deleteText.setVisibility(View.VISIBLE);
					deleteIcon.setVisibility(View.VISIBLE);
				} else if (adaptview.equalsIgnoreCase("H")) {
					deleteText.setVisibility(View.GONE);
					deleteIcon.setVisibility(View.GONE);
				} else if (adaptview.equalsIgnoreCase("N")) {
					deleteText.setVisibility(View.GONE);
					deleteIcon.setVisibility(View.GONE);
				}

				deleteIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletes by id through the activity's static data source, then removes
						// the entry at the position captured when this row was bound, then
						// refreshes through the activity's static adapter.
						int msid = gcmMessage.getId();
						FCMmessageActivity.gcmMessageDataSource.deletemsg(msid);
						data.remove(position);
						FCMmessageActivity.adaptermsg.notifyDataSetChanged();
						dialog1.dismiss();
					}
				});

				imagewhatsappall.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clicked) {
						// v is the long-pressed row, so the snapshot shows the whole row,
						// including any image spans.
						Bitmap bitmap = getBitmapFromView(v);
						try {
							// The JPEG goes to chart.jpg at the root of external storage and is
							// overwritten on each share. A failed write is only logged and the
							// share still starts.
							FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/chart.jpg");
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
							out.close();
						} catch (Exception e) {
							System.out.println("error in cpmpress bitmap");
							e.printStackTrace();
						}
						v.setDrawingCacheEnabled(false);
						Intent share = new Intent();
						share.setAction(Intent.ACTION_SEND);
						// The same file is exposed through the package's FileProvider as a content
						// URI, which is set both as the data and as EXTRA_STREAM.
						Uri bmpUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(Environment.getExternalStorageDirectory(), "chart.jpg"));
						share.setData(bmpUri);
						share.setType("image/*");
						share.putExtra(Intent.EXTRA_STREAM, bmpUri);
						activity.startActivity(share);
						dialog1.dismiss();
					}

					private Bitmap getBitmapFromView(View view) {
						//Define a bitmap with a 25px margin around the view
						Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth()+50,view.getHeight()+50,Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(returnedBitmap);
						Drawable bgDrawable =view.getBackground();
						if (bgDrawable!=null) {
							//has background drawable, then draw it on the canvas
							bgDrawable.draw(canvas);
						}
						else {
							//does not have background drawable, then draw white background on the canvas
							canvas.drawColor(Color.WHITE);
						}
						// Shifting the origin by 25 places the view in the middle of the bitmap,
						// which is 50 pixels larger in each direction.
						canvas.translate(25,25);
						view.draw(canvas);
						return returnedBitmap;
					}
				});

				imagewhatsappimg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Image names come from the same block pattern as in getView; only images
						// already in DownloadImages are shared.
						String inp3=gcmMessage.getMessage();
						if (inp3.contains(",data:")) {
							Pattern pt = Pattern.compile("\\{img:.*?,data:.*?\\}");
							Matcher mch = pt.matcher(inp3);
							List<String> lstimgn = new ArrayList<String>();
							while (mch.find()) {
								String variable = mch.group();
								String subs = variable.substring(variable.indexOf("{img:") + 5, variable.lastIndexOf(",data:"));
								subs = subs.trim();
								lstimgn.add(subs);
							}

							ArrayList<Uri> imageUris = new ArrayList<Uri>();
							for (int k = 0; k < lstimgn.size(); k++) {
								final String imageName = lstimgn.get(k);
								List<String> foundFiles = listValidFiles(imageName);
								// The listValidFiles declared in this listener returns full paths,
								// which the File below relies on.
								for (int ff = 0; ff < foundFiles.size(); ff++) {
									// Content URIs from the app's FileProvider, which the target app
									// may read.
									imageUris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(foundFiles.get(ff))));
								}
							}

							dialog1.dismiss();
							if (imageUris.size() > 0) {
								// setPackage limits the send to one fixed messaging package.
								Intent shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
								shareIntent.setType("image/*");
								shareIntent.setPackage("com.whatsapp");
								shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
								activity.startActivity(Intent.createChooser(shareIntent, "Send Image"));
							} else {
								// Without a local copy there is nothing to attach, so the user is
								// asked to download first.
								Toast.makeText(activity, "First download image then you can share.", Toast.LENGTH_SHORT).show();
							}
						} else {
							dialog1.dismiss();
							Toast.makeText(activity, "There is no any Image to Share.", Toast.LENGTH_SHORT).show();
						}
					}
					// Returns full paths of downloaded files matching the image name
					private List<String> listValidFiles(final String imgn) {
						// Shadows the adapter's listValidFiles inside this listener, so the
						// onClick above calls this version; it adds full paths instead of bare
						// names.
						final List<String> filelis = new ArrayList<String>();
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							String extstrogeurl = Environment.getExternalStorageDirectory().toString();
							new File(extstrogeurl+"/AirtailAllinine").mkdir();
							extstrogeurl = Environment.getExternalStorageDirectory().toString()+"/AirtailAllinine";
							new File(extstrogeurl+"/DownloadImages").mkdir();
							new File(Environment.getExternalStorageDirectory().toString() + "/AirtailAllinine/DownloadImages").list(new FilenameFilter() {
								@Override
								public boolean accept(File dir, String name) {
									if (name.equals(imgn)) {
										filelis.add("" + Environment.getExternalStorageDirectory().toString() + "/AirtailAllinine/DownloadImages/" + name);
									}
									return false;

								}
							});
						}
						return filelis;
					}
				});
				imagewhatsapp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String inp3=gcmMessage.getMessage();
						if (inp3.contains(",data:")) {
							Pattern pt = Pattern.compile("\\{img:.*?,data:.*?\\}");
							Matcher mch = pt.matcher(inp3);
							// Placeholders count from 0 in match order, so a two-image message
							// becomes text with "<Image 0>" and "<Image 1>" on their own lines.
							int ci = 0;
							while (mch.find()) {
								String variable = mch.group();
								String repltext = "<Image " + ci + ">";
								inp3 = inp3.replace(variable, "\n" + repltext + "\n");
								ci++;
							}
							dialog1.dismiss();
							// Text that is blank after trimming is not sent; a toast explains
							// instead.
							if (inp3.trim().length() > 0) {
								Intent sendIntent = new Intent();
								sendIntent.setAction(Intent.ACTION_SEND);
								sendIntent.setType("text/plain");
								sendIntent.setPackage("com.whatsapp");
								sendIntent.putExtra(Intent.EXTRA_TEXT, inp3);
								activity.startActivity(Intent.createChooser(sendIntent, "Send Message"));
							} else {
								dialog1.dismiss();
								Toast.makeText(activity, "There is no any text to Share.", Toast.LENGTH_SHORT).show();
							}
						} else {
							// The same blank check applies to messages without image blocks, which
							// are sent unchanged.
							if(inp3.trim().length() > 0){
								dialog1.dismiss();
								Intent sendIntent = new Intent();
								sendIntent.setAction(Intent.ACTION_SEND);
								sendIntent.setType("text/plain");
								sendIntent.setPackage("com.whatsapp");
								sendIntent.putExtra(Intent.EXTRA_TEXT, inp3);
								activity.startActivity(Intent.createChooser(sendIntent, "Send Message"));
							}
							else {
								dialog1.dismiss();
								Toast.makeText(activity, "There is no any text to Share.", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
				return true;
			}
		});
		main.setOnClickListener(new View.OnClickListener() {
			// Rebuilt on every tap but never read.
			private List<String> fwdImageList = new ArrayList<String>();
			@Override
			public void onClick(View v) {
				// A tap opens a message dialog with copy, share and close buttons. The image
				// branch differs only in showing dialogText with placeholders instead of the raw
				// message.
				final String msg = gcmMessage.getMessage();
				if (msg.contains(",data:")) {

					try {
						dialogText = msg;
						Pattern pt = Pattern.compile("\\{img:.*?,data:.*?\\}");
						Matcher mch = pt.matcher(dialogText);
						fwdImageList.clear();
						int ci = 0;
						while (mch.find()) {
							String variable = mch.group();
							String repltext = "<Image " + ci + ">";
							dialogText = dialogText.replace(variable, "\n" + repltext + "\n");

							String subs = variable.substring(variable.indexOf("{img:") + 5, variable.lastIndexOf(",data:"));
							subs = subs.trim();
							// Builds a reference block from the image name alone, without the
							// payload.
							String imageRef = "{img:"+subs+",data:img."+subs+".data}";
							fwdImageList.add(imageRef);
							ci++;
						}

					} catch (Exception e) {
						System.out.println("error exception set image in text");
						dialogText = "Error to encoding message.";
						e.printStackTrace();
					}

					String titleText = gcmMessage.getTitle();
					// A missing title, or the literal text "null", shows as empty before the " - "
					// separator.
					if (titleText == null || titleText.equalsIgnoreCase("null")) {
						titleText = "";
					}
					String dateTime = "" + gcmMessage.getDateTime();

					// Built like the long-press dialog: dimmed background, no title bar, full
					// width and height fitted to the content.
					final Dialog messageDialog = new Dialog(activity);
					messageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.alertdialog, null);
					messageDialog.setContentView(layout);
					messageDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
					messageDialog.show();
					TextView txtt = (TextView) layout.findViewById(R.id.adtxttitle);
					TextView txtm = (TextView) layout.findViewById(R.id.adtxtmsg);
					Button btnc = (Button) layout.findViewById(R.id.adbtncopy);
					Button btns = (Button) layout.findViewById(R.id.adbtnshare);
					Button btnclos = (Button) layout.findViewById(R.id.adbtnclose);
					txtt.setText(titleText + " - " + dateTime);
					txtm.setText("" + dialogText);
					btnclos.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							messageDialog.dismiss();
						}
					});

					btnc.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
							// Copies the placeholder text, not the raw image blocks.
							cm.setText(""+dialogText);
							messageDialog.dismiss();
							Toast.makeText(activity,"Copy text successfully.\n--------------------------\nNow you can Paste this text anywhere.",Toast.LENGTH_LONG).show();
						}
					});
					btns.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
								// Share also puts the text on the clipboard, then sends it with
								// ACTION_SEND directly, without a chooser.
								cm.setText(""+dialogText);
								String copt = ""+dialogText;
								messageDialog.dismiss();
								Intent sharingIntent = new Intent();
								sharingIntent.setAction(android.content.Intent.ACTION_SEND);
								sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,copt);
								sharingIntent.setType("text/plain");
								activity.startActivity(sharingIntent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} else {
					String titleText = gcmMessage.getTitle();
					if (titleText == null || titleText.equalsIgnoreCase("null")) {
						titleText = "";
					}
					String dateTime = "" + gcmMessage.getDateTime();
					final Dialog messageDialog = new Dialog(activity);
					messageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.alertdialog, null);
					messageDialog.setContentView(layout);
					messageDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
					messageDialog.show();
					TextView txtt = (TextView) layout.findViewById(R.id.adtxttitle);
					TextView txtm = (TextView) layout.findViewById(R.id.adtxtmsg);
					Button btnc = (Button) layout.findViewById(R.id.adbtncopy);
					Button btns = (Button) layout.findViewById(R.id.adbtnshare);
					Button btnclos = (Button) layout.findViewById(R.id.adbtnclose);
					txtt.setText(titleText + " - " + dateTime);
					// Raw message, since this branch has no blocks to replace.
					txtm.setText("" + msg);
					btnclos.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							messageDialog.dismiss();
						}
					});

					btnc.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
							cm.setText(""+msg);
							messageDialog.dismiss();
							Toast.makeText(activity,"Copy text successfully.\n--------------------------\nNow you can Paste this text anywhere.",Toast.LENGTH_LONG).show();
						}
					});
					btns.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
								// Same copy-then-share order as the image branch, using the raw
								// message.
								cm.setText(""+msg);
								String copt = ""+msg;
								messageDialog.dismiss();
								Intent sharingIntent = new Intent();
								sharingIntent.setAction(android.content.Intent.ACTION_SEND);
								sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,copt);
								sharingIntent.setType("text/plain");
								activity.startActivity(sharingIntent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		});
		return vi;
	}
	/**
	 * Must run on the UI thread. It stores the dialog, label and bar in fields that downloadFile
	 * and showError later use.
	 */
	protected void showProgress(String fileURL, String imgn) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so the dialog stays up until downloadFile or showError dismisses it.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setTitle("Download Progress");
		TextView text = (TextView) dialog.findViewById(R.id.tv1);
		text.setText("Downloading file... " + imgn);
		cur_val = (TextView) dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();
		pb = (ProgressBar) dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(activity.getResources().getDrawable(R.drawable.green_progress));
	}

	/**
	 * Runs on a worker thread. It streams the URL into DownloadImages/imgn in 1024-byte chunks,
	 * posts progress to the UI thread after each chunk, then dismisses the dialog. Each failure
	 * goes through showError and removes any partly written file.
	 */
	private void downloadFile(String fileURL, String imgn) {
		File outputFile = null;
		try {
			// Counters are reset here because the fields are shared by every download this adapter
			// starts.
			downloadedSize = 0;
			totalSize = 0;
			URL url = new URL(fileURL);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(true);
			urlConnection.connect();

			File path1 = new File(Environment.getExternalStorageDirectory().toString()+"/AirtailAllinine/DownloadImages");
			File target = new File(path1, imgn);
			// Canonical paths keep the target inside DownloadImages: a name such as "../x.png"
			// resolves outside the folder and is refused before any file is opened.
			if (!target.getCanonicalPath().startsWith(path1.getCanonicalPath() + File.separator)) {
				throw new IOException("Invalid file name: " + imgn);
			}
			outputFile = target;
			FileOutputStream fos = new FileOutputStream(outputFile);
			InputStream is = urlConnection.getInputStream();
			// getContentLength returns -1 when the server sends no length, and that value then
			// becomes the bar maximum.
			totalSize = urlConnection.getContentLength();

			((Activity) activity).runOnUiThread(new Runnable() {
				public void run() {
					pb.setMax(totalSize);
				}
			});
			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			// read returns -1 at end of stream, which ends the loop.
			while ((bufferLength = is.read(buffer)) > 0) {
				fos.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				((Activity) activity).runOnUiThread(new Runnable() {
					public void run() {
						pb.setProgress(downloadedSize);
						// Float division gives the percentage: 512 of 2048 bytes gives 25.
						float per = ((float)downloadedSize/totalSize) * 100;
						cur_val.setText("Downloaded " + downloadedSize + "KB / " + totalSize + "KB (" + (int)per + "%)" );
					}
				});
			}
			fos.close();
			dialog.dismiss();
			((Activity) activity).runOnUiThread(new Runnable() {
				public void run() {
					// Only in "M" mode is the activity's static adapter refreshed, so rows are
					// rebound and getView can pick up the new file.
					if (adaptview.equalsIgnoreCase("M")) {
						FCMmessageActivity.adaptermsg.notifyDataSetChanged();
					}
				}
			});

		} catch (MalformedURLException e) {
			showError("Error : "+e);
			// outputFile is still null when the connection or the name check fails, so nothing is
			// deleted in that case.
			if(outputFile != null && outputFile.exists()){
				outputFile.delete();
			}
			e.printStackTrace();
		} catch (IOException e) {
			showError("Error : "+e);
			if(outputFile != null && outputFile.exists()){
				outputFile.delete();
			}
			e.printStackTrace();
		} catch (Exception e) {
			// Any other exception is reported with a hint about the connection, and any partial
			// file is removed.
			showError("Error : Please check your internet connection " + e);
			if(outputFile != null && outputFile.exists()){
				outputFile.delete();
			}
			e.printStackTrace();
		}
	}
	/**
	 * Posts to the UI thread because downloadFile calls it from the worker. It needs the dialog
	 * from showProgress, dismisses it and shows err as a long toast.
	 */
	void showError(final String err){
		((Activity) activity).runOnUiThread(new Runnable() {
			public void run() {
				dialog.dismiss();
				Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
			}
		});
	}
}
