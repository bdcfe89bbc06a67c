/*
 * Lets the user send a money transfer by NEFT (type 1), IMPS (type 2) or IMPS by MMID (type 3) as
 * a text command to a recharge web API. Each of the three header images opens a non-cancelable
 * form dialog whose input fields are built in code and kept in the shared editText fields. On OK,
 * getCommandString turns those fields into a command and then clears them, and a confirmation
 * dialog shows the command with the PIN masked. Confirming calls doRequest, which runs the HTTP
 * GET on a worker thread and hands the reply to a main-thread Handler that shows it in an Info
 * dialog. Phone number fields can be filled from the device contacts through FetchFromContact.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.model.ContactBean;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.CustomHttpClient;
import com.mobile.bonrix.deetelrecharge.utils.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentMoneyTfr extends BaseFragment {

	private View rootView;
	private Context context;
	/**
	 * Inputs of the form currently open. Each getEditTextN replaces its field, and
	 * getCommandString and reset read whichever instances were created last, so a field the
	 * current form does not rebuild still holds the previous form's widget.
	 */
	private EditText editText1, editText2, editText3, editText4, editText5,
			editText6, editText7;
	/**
	 * The open form dialog. Its OK and Cancel listeners dismiss through this field rather than a
	 * local, so the result of getMyDialog must be stored here before the form is shown.
	 */
	private Dialog myDialog;
	private ImageView imgView, imagedownbal, imageusercreate, imagepaytransfer;
	private TextView textnews;
	private ArrayAdapter<String> adapterc;
	/**
	 * Parallel lists refilled from the contacts provider each time the picker opens: listc holds
	 * the beans and nameListc holds the "name\nnumber" strings that the adapter shows.
	 */
	private List<ContactBean> listc = new ArrayList<ContactBean>();
	private List<String> nameListc = new ArrayList<String>();
	/**
	 * Scratch values for a picked row: cnumberc keeps the last row text and fetchednumberc is set
	 * back to empty after each pick.
	 */
	private String fetchednumberc = "", cnumberc = "";

	private String TAG = "FragmentMoneyTfr";

	/**
	 * Inflates the screen, starts the news ticker and wires the three images to forms. The first
	 * opens NEFT (1) and the second opens IMPS (2), both through getneftgprs; the third opens
	 * IMPS-MMID (3) through getmmidgprs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragmentmoney, container, false);
		AppUtils.position = 28;

		// Every dialog, EditText and icon that the fragment builds later uses this context.
		context = container.getContext();

		imagedownbal = (ImageView) rootView.findViewById(R.id.imagedownbal);
		imageusercreate = (ImageView) rootView
				.findViewById(R.id.imageusercreate);
		imagepaytransfer = (ImageView) rootView
				.findViewById(R.id.imagepaytransfer);
		textnews = (TextView) rootView.findViewById(R.id.textnews);

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The marquee scrolls only while the TextView is selected and single-line, and a repeat
		// limit of -1 keeps it scrolling indefinitely.
		textnews.setVisibility(View.VISIBLE);
		textnews.setSelected(true);
		textnews.setSingleLine(true);
		textnews.setEllipsize(TruncateAt.MARQUEE);
		textnews.setMarqueeRepeatLimit(-1);
		textnews.setHorizontallyScrolling(true);
		textnews.setFocusableInTouchMode(true);

		// The ticker text is HTML stored in default preferences under "newmsg"; with no stored
		// value the ticker stays empty.
		String msg = sp.getString("newmsg", "");
		textnews.setText(Html.fromHtml(msg));

		imagedownbal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				getneftgprs(1);

			}
		});

		imageusercreate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				getneftgprs(2);

			}
		});

		imagepaytransfer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				getmmidgprs(3);

			}
		});

		return rootView;
	}

	/**
	 * Builds the IMPS-MMID form in a fresh dialog, using editText1 to editText6 in this order:
	 * sender mobile (with picker), account name, MMID, receiver mobile (with picker), amount and
	 * remark. getCommandString(3) relies on exactly this order. editText7 is not created here.
	 */
	private void getmmidgprs(final int type) {

		myDialog = getMyDialog(type);

		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Mobile numbers go through InputFilterMinMaxLength built with bounds 0 and 10, the same
		// 10 that FetchFromContact trims picked numbers to.
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,
				10) });
		editText1.setHint("Sender Mobile");
		editText1.setHintTextColor(Color.RED);
		imgView = getImgView();
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(editText1);
		tableRow1.addView(imgView);
		// The listener reads the editText1 field when tapped, so it fills whichever sender field
		// was created last.
		imgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FetchFromContact(editText1);
			}
		});

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_TEXT);
		editText2.setHint("Acc Name");
		editText2.setHintTextColor(Color.RED);
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(editText2);

		editText3 = getEditText3();
		editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText3.setHint("MMID");
		editText3.setHintTextColor(Color.RED);
		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow3);
		tableRow3.addView(editText3);

		editText4 = getEditText4();
		editText4.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText4.setHint("Receiver Mobile");
		editText4.setHintTextColor(Color.RED);
		editText4.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,
				10) });
		// getImgView makes a new icon, so this receiver picker is a separate view from the
		// sender's, even though both pass through imgView.
		imgView = getImgView();
		TableRow tableRow33 = (TableRow) myDialog.findViewById(R.id.tableRow33);
		tableRow33.addView(editText4);
		tableRow33.addView(imgView);
		imgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FetchFromContact(editText4);
			}
		});

		editText5 = getEditText5();
		editText5.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The amount field takes at most 8 characters under the same filter.
		editText5.setFilters(new InputFilter[] { new InputFilterMinMaxLength(
				0, 8) });
		editText5.setHint("Amount");
		editText5.setHintTextColor(Color.RED);
		TableRow tableRow333 = (TableRow) myDialog
				.findViewById(R.id.tableRow333);
		tableRow333.addView(editText5);

		editText6 = getEditText6();
		editText6.setInputType(InputType.TYPE_CLASS_TEXT);
		editText6.setHint("Remark");
		editText6.setHintTextColor(Color.RED);
		TableRow tableRow3333 = (TableRow) myDialog
				.findViewById(R.id.tableRow3333);
		tableRow3333.addView(editText6);

		myDialog.show();

	}

	/**
	 * Builds the form shared by NEFT and IMPS, using editText1 to editText7: sender mobile,
	 * account name, account number, IFSC code, receiver mobile, amount and remark. The type
	 * changes only the title and the command prefix.
	 */
	private void getneftgprs(final int type) {

		myDialog = getMyDialog(type);

		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,
				10) });
		editText1.setHint("Sender Mobile");
		editText1.setHintTextColor(Color.RED);
		imgView = getImgView();
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(editText1);
		tableRow1.addView(imgView);
		imgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FetchFromContact(editText1);
			}
		});

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_TEXT);
		editText2.setHint("Acc Name");
		editText2.setHintTextColor(Color.RED);
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(editText2);

		editText3 = getEditText3();
		editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText3.setHint("Acc No");
		editText3.setHintTextColor(Color.RED);
		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow3);
		tableRow3.addView(editText3);

		editText4 = getEditText4();
		// Text input, because IFSC codes mix letters and digits.
		editText4.setInputType(InputType.TYPE_CLASS_TEXT);
		editText4.setHint("IFSC Code");
		editText4.setHintTextColor(Color.RED);
		TableRow tableRow33 = (TableRow) myDialog.findViewById(R.id.tableRow33);
		tableRow33.addView(editText4);

		editText5 = getEditText5();
		editText5.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText5.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,
				10) });
		editText5.setHint("Receiver Mobile");
		editText5.setHintTextColor(Color.RED);
		// Here the contact picker fills editText5, the receiver mobile.
		imgView = getImgView();
		TableRow tableRow333 = (TableRow) myDialog
				.findViewById(R.id.tableRow333);
		tableRow333.addView(editText5);
		tableRow333.addView(imgView);
		imgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FetchFromContact(editText5);
			}
		});

		editText6 = getEditText6();
		editText6.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText6.setFilters(new InputFilter[] { new InputFilterMinMaxLength(
				0, 8) });
		editText6.setHint("Amount");
		editText6.setHintTextColor(Color.RED);
		TableRow tableRow3333 = (TableRow) myDialog
				.findViewById(R.id.tableRow3333);
		tableRow3333.addView(editText6);

		editText7 = getEditText7();
		editText7.setInputType(InputType.TYPE_CLASS_TEXT);
		editText7.setHint("Remark");
		editText7.setHintTextColor(Color.RED);
		TableRow tableRow33333 = (TableRow) myDialog
				.findViewById(R.id.tableRow33333);
		tableRow33333.addView(editText7);

		myDialog.show();

	}

	/**
	 * Creates the form shell from R.layout.mydialog and sets its title by type; any type other
	 * than 1, 2 or 3 keeps the layout's own title. The table rows stay empty until the caller adds
	 * fields.
	 */
	private Dialog getMyDialog(final int type) {

		Dialog mydialog = new Dialog(context);
		mydialog.getWindow();
		// requestWindowFeature has to come before setContentView, otherwise the platform throws.
		mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mydialog.setContentView(R.layout.mydialog);
		mydialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		TextView tv1 = (TextView) mydialog.findViewById(R.id.textViewtitle);
		if (type == 1) {
			tv1.setText("NEFT");
		} else if (type == 2) {
			tv1.setText("IMPS");
		} else if (type == 3) {
			tv1.setText("IMPS-MMID");
		}
		// Back presses and outside taps do not close the dialog; only its two buttons do.
		mydialog.setCancelable(false);

		Button btn = (Button) mydialog.findViewById(R.id.BTN_OK);
		// The command is built before the form closes, because getCommandString reads the fields
		// and then clears them. No field is checked, so empty inputs produce a command with empty
		// segments.
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				createConfirmDialog(getCommandString(type));
				myDialog.dismiss();

			}
		});

		Button btn2 = (Button) mydialog.findViewById(R.id.BTN_CANCEL);
		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Cancel only dismisses the form; the fields keep their text until the next form
				// replaces them.
				myDialog.dismiss();

			}
		});

		return mydialog;
	}

	/**
	 * Shows the command for approval before anything is sent. OK passes it, with
	 * AppUtils.RECHARGE_REQUEST_MOBILENO, to doRequest, and Cancel drops it.
	 */
	private void createConfirmDialog(final String command) {

		final Dialog cdialog = new Dialog(context);
		cdialog.getWindow();
		cdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		cdialog.setContentView(R.layout.customdialog);
		cdialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView tv1 = (TextView) cdialog.findViewById(R.id.textViewtitle1);
		tv1.setText("Confirm Details");

		TextView textMsg = (TextView) cdialog.findViewById(R.id.textViewmsg1);
		// mask the PIN before showing the command to the user
		String maskedPin = "";
		// Builds one asterisk per PIN character, so a 4-character PIN shows as ****. Only the
		// displayed text is masked; command still carries the real PIN for the request.
		for (int i = 0; i < AppUtils.RECHARGE_REQUEST_PIN.length(); i++) {
			maskedPin += "*";
		}
		textMsg.setText(command.replace(" " + AppUtils.RECHARGE_REQUEST_PIN, " "
				+ maskedPin));
		cdialog.setCancelable(false);

		Button btnok = (Button) cdialog.findViewById(R.id.BTN_OK1);
		btnok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Exceptions caught here come from setting up doRequest. A failing HTTP call is
				// instead turned into reply text inside its thread.
				try {
					Log.e(TAG, "Number..." + AppUtils.RECHARGE_REQUEST_MOBILENO);
					doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, command);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context,
							"Error in sending request.", Toast.LENGTH_LONG)
							.show();
				}
				// The confirmation closes whether or not sending started.
				cdialog.dismiss();

			}
		});

		Button btnc = (Button) cdialog.findViewById(R.id.BTN_CANCEL1);
		btnc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cdialog.dismiss();

			}
		});

		cdialog.show();

	}

	/**
	 * Shows a progress dialog, then on a worker thread waits about 300 ms, sends msg for the given
	 * mobile as a GET query and posts the reply back. The progress dialog is closed only when that
	 * reply is handled, which happens both on success and when the call throws.
	 */
	private void doRequest(final String mobile, final String msg)
			throws Exception {

		final ProgressDialog pd = ProgressDialog.show(context,
				"Sending Request!!!", "Please Wait...");
		Thread t = new Thread() {

			// The Handler is created while the Thread object is constructed, which happens on the
			// calling UI thread. It is therefore bound to the main looper, so handleMessage runs
			// on the main thread and can work with dialogs.
			@SuppressLint("HandlerLeak")
			private Handler replyHandler = new Handler() {

				@Override
				public void handleMessage(Message message) {
					super.handleMessage(message);
					// Only what == 2 is handled, and that is the code run() sends.
					if (message.what == 2) {
						String res = message.getData().getString("text");

						pd.dismiss();
						// Each </br> in the reply becomes a dashed separator line, so "A</br>B"
						// shows A, a dashed line, then B.
						res = res.replace("</br>", "\n------------------------\n");
						getInfoDialog(res);

					}
				}
			};

			@Override
			public void run() {
				// short delay before the request is sent; the handler shows its reply
				int wait = 0;
				// Three 100 ms sleeps; an interrupt ends the wait early and the request still goes
				// out.
				while (wait < 300) {
					try {
						sleep(100);
						wait += 100;
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}

				// In this query template the message is URL-encoded before it is substituted,
				// while the mobile number is inserted as given.
				String url = "Mob=<mobile_number>&message=<message>&source=ANDROID";

				// URL-encoded text contains no $ or backslash, so replaceAll uses it literally as
				// the replacement.
				url = url.replaceAll("<message>",
						URLEncoder.encode(msg));

				url = url.replaceAll("<mobile_number>", mobile);
				String res = "";

				try {
					Log.e(TAG, "MoneyTransferUrl... https://rechargeportal.example/ReCharge/APIs.aspx");
					// Any exception from the call becomes a fixed error text, so the handler still
					// receives a reply and closes the progress dialog.
					res = CustomHttpClient
							.executeHttpGet("https://rechargeportal.example/ReCharge/APIs.aspx?"
									+ url);
				} catch (Exception e) {
					e.printStackTrace();
					res = "Error in sending request.";
				}
				System.out.println("res=" + res);

				// The reply crosses to the UI thread in a Bundle under "text", the key
				// handleMessage reads.
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", res);
				msg.setData(b);
				replyHandler.sendMessage(msg);

			}
		};

		t.start();

	}

	/**
	 * Shows the server reply in the customdialog layout used for confirmation; both buttons only
	 * close it.
	 */
	private void getInfoDialog(String info) {

		final Dialog cdialog = new Dialog(context);
		cdialog.getWindow();
		cdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		cdialog.setContentView(R.layout.customdialog);
		cdialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView tv1 = (TextView) cdialog.findViewById(R.id.textViewtitle1);
		tv1.setText("Info");

		TextView textMsg = (TextView) cdialog.findViewById(R.id.textViewmsg1);
		textMsg.setText(info);
		// Lets long multi-line replies scroll inside the message view.
		textMsg.setMovementMethod(new ScrollingMovementMethod());
		cdialog.setCancelable(false);

		Button btnok = (Button) cdialog.findViewById(R.id.BTN_OK1);
		btnok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				cdialog.dismiss();

			}
		});

		Button btnc = (Button) cdialog.findViewById(R.id.BTN_CANCEL1);
		btnc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cdialog.dismiss();

			}
		});

		cdialog.show();

	}

	/**
	 * Reads each field that exists into a to g (editText1 to editText7, left empty when a field
	 * was never created), formats the command for the type, then clears the fields. For types 1
	 * and 2 the first five values are joined with "-", and the amount, PIN and remark follow,
	 * separated by spaces. For example, sender 9000000001, name "Acc Holder", account 123, IFSC
	 * X1, receiver 9000000002, amount 500 and remark rent give "BP NEFT
	 * 9000000001-Acc_Holder-123-X1-9000000002 500 PIN rent".
	 */
	private String getCommandString(int type) {

		String comm = "", a = "", b = "", c = "", d = "", e = "", f = "", g = "";
		if (editText1 != null)
			a = editText1.getText().toString();
		if (editText2 != null)
			b = editText2.getText().toString();
		if (editText3 != null)
			c = editText3.getText().toString();
		if (editText4 != null)
			d = editText4.getText().toString();
		if (editText5 != null)
			e = editText5.getText().toString();
		if (editText6 != null)
			f = editText6.getText().toString();
		if (editText7 != null)
			g = editText7.getText().toString();

		if (type == 1) {
			// Spaces inside the account name become underscores, so "Acc Holder" is sent as
			// "Acc_Holder".
			comm = "BP NEFT " + a + "-" + b.replace(" ", "_") + "-"
					+ c + "-" + d + "-" + e + " " + f + " "
					+ AppUtils.RECHARGE_REQUEST_PIN + " " + g;
		} else if (type == 2) {
			comm = "BP IMPS " + a + "-" + b.replace(" ", "_") + "-"
					+ c + "-" + d + "-" + e + " " + f + " "
					+ AppUtils.RECHARGE_REQUEST_PIN + " " + g;
		} else if (type == 3) {
			// The MMID form has one field fewer: four dash-joined values (sender, name, MMID,
			// receiver), then the amount from editText5, the PIN and the remark from editText6.
			comm = "BP IMPS-MMID " + a + "-" + b.replace(" ", "_")
					+ "-" + c + "-" + d + " " + e + " "
					+ AppUtils.RECHARGE_REQUEST_PIN + " " + f;

		}

		// The fields are emptied as soon as the command is built, so nothing can read their values
		// after this returns.
		reset();
		return comm;
	}

	/**
	 * Empties every field that has been created, including fields left over from a different form
	 * type.
	 */
	private void reset() {

		if (editText1 != null)
			editText1.setText("");
		if (editText2 != null)
			editText2.setText("");
		if (editText3 != null)
			editText3.setText("");
		if (editText4 != null)
			editText4.setText("");
		if (editText5 != null)
			editText5.setText("");
		if (editText6 != null)
			editText6.setText("");
		if (editText7 != null)
			editText7.setText("");

	}

	/**
	 * Each getEditTextN makes a new single-line, 18sp, black EditText, stores it in its field and
	 * returns it. getCommandString and reset later read the field, not the returned reference.
	 */
	private EditText getEditText1() {
		editText1 = new EditText(context);
		editText1.setMaxLines(1);
		editText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText1.setTextColor(Color.BLACK);
		return editText1;
	}

	private EditText getEditText2() {
		editText2 = new EditText(context);
		editText2.setMaxLines(1);
		editText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText2.setTextColor(Color.BLACK);
		return editText2;
	}

	private EditText getEditText3() {
		editText3 = new EditText(context);
		editText3.setMaxLines(1);
		editText3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText3.setTextColor(Color.BLACK);
		return editText3;
	}

	private EditText getEditText4() {
		editText4 = new EditText(context);
		editText4.setMaxLines(1);
		editText4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText4.setTextColor(Color.BLACK);
		return editText4;
	}

	private EditText getEditText5() {
		editText5 = new EditText(context);
		editText5.setMaxLines(1);
		editText5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText5.setTextColor(Color.BLACK);
		return editText5;
	}

	private EditText getEditText6() {
		editText6 = new EditText(context);
		editText6.setMaxLines(1);
		editText6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText6.setTextColor(Color.BLACK);
		return editText6;
	}

	private EditText getEditText7() {
		editText7 = new EditText(context);
		editText7.setMaxLines(1);
		editText7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText7.setTextColor(Color.BLACK);
		return editText7;
	}

	/**
	 * Makes a new phonebook icon on each call and also stores it in imgView, so the field ends up
	 * holding the last icon created.
	 */
	private ImageView getImgView() {
		imgView = new ImageView(context);
		imgView.setImageResource(R.drawable.phonebook);
		return imgView;
	}

	/**
	 * Opens a full-screen contact picker that lists every phone entry as "name\nnumber" and
	 * filters the list as the user types. Tapping a row writes the picked number, cut to at most
	 * its last 10 digits, into et. The number reaches the form only through et; the returned
	 * string is whatever cnumberc holds when the picker opens, before any pick.
	 */
	public String FetchFromContact(final EditText et) {
		final Dialog addContactDialogc = new Dialog(context);
		addContactDialogc.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		addContactDialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflaterc = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View addContactViewc = inflaterc.inflate(R.layout.contactsearch, null);

		addContactDialogc.setContentView(addContactViewc);
		addContactDialogc.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addContactDialogc.show();
		final ListView listViewc = (ListView) addContactViewc.findViewById(R.id.ListView01);
		// Both lists are cleared first so that reopening the picker does not pile up entries. A
		// contact with several numbers still appears once per number, because the query returns
		// one row per phone entry.
		listc.clear();
		nameListc.clear();
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
				null, null, null);

		while (cursor.moveToNext()) {
			String names = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

			ContactBean cb = new ContactBean();
			cb.setName(names);
			cb.setPhoneNo(phoneNumber);

			listc.add(cb);
			nameListc.add(names + "\n" + phoneNumber);

		}
		cursor.close();

		// The adapter shows nameListc in the provider's order, and the watcher below narrows the
		// rows through ArrayAdapter's own filter.
		adapterc = new ArrayAdapter<String>(context, R.layout.contactrow, nameListc);
		listViewc.setAdapter(adapterc);
		listViewc.setTextFilterEnabled(true);
		listViewc.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int i, long k) {
				// row text is "name\nnumber"; keep only the digits of the number
				cnumberc = ((TextView) v).getText().toString();
				// indexOf finds the separator added when nameListc was built. The kept part still
				// starts with that newline, which trim then removes.
				cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
				fetchednumberc = cnumberc;
				fetchednumberc = fetchednumberc.trim();
				fetchednumberc = SplRemoverInt(fetchednumberc);
				addContactDialogc.dismiss();

				// Longer results keep only the last 10 digits, so "+91 90000 00001" strips to
				// 919000000001 and becomes 9000000001. Shorter results are written as they are,
				// even when empty.
				if (fetchednumberc.length() > 10) {
					fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
				}
				et.setText(fetchednumberc, BufferType.EDITABLE);
				fetchednumberc = "";

			}
		});

		final EditText myFilterc = (EditText) addContactViewc.findViewById(R.id.EditText01);
		myFilterc.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				adapterc.getFilter().filter(s);
			}
		});

		if (listc != null && listc.size() != 0) {
			Collections.sort(listc, new Comparator<ContactBean>() {
				public int compare(ContactBean lhs, ContactBean rhs) {
					return lhs.getName().compareTo(rhs.getName());
				}
			});
		}

		return cnumberc;

	}

	/**
	 * Removes every non-digit character, so "+91-900 00" becomes "9190000".
	 */
	public String SplRemoverInt(String isi) {
		return isi.replaceAll("[^\\d]", "");
	}

	/**
	 * Sets the toolbar title to the money-transfer string and hides both tab bars. The host
	 * activity must be a BaseNavigationActivity, or the casts throw ClassCastException.
	 */
	@Override
	public void setToolbarForFragment() {

		((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(
				getString(R.string.moneytransfer));
		((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
		((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);

	}

}
