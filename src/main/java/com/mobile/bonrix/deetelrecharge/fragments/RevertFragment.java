/*
 * Builds a screen where the user enters a 10-digit mobile number and an amount, confirms, and
 * sends a revert command to the server as a GET URL; the server's reply is shown in a dialog. The
 * mobile number can be filled three ways: from the device phone contacts, from the call log, or
 * from a child list fetched from the same server. Each picker is a full-screen Dialog whose row
 * click writes a number into the mobile field and closes the dialog. The revert request runs in a
 * Downloader AsyncTask and the child list in a plain Thread, and both hand their results back to
 * the UI thread before touching views. Downloader uses the progressDialog field, which
 * onCreateView creates.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.model.CallLogBean;
import com.mobile.bonrix.deetelrecharge.model.ChildNameBean;
import com.mobile.bonrix.deetelrecharge.model.ContactBean;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.CustomHttpClient;
import com.mobile.bonrix.deetelrecharge.webservices.Download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Handles all four buttons itself through onClick; view references are valid only after
 * onCreateView has run initComponents.
 */
public class RevertFragment extends Fragment implements OnClickListener {

	private String TAG = "RevertFragment";

	private EditText et_mobile, et_amount;

	private Button btn_payment_revert, btn_phonebook, btn_search, btn_callLog;

	private View view;

	/**
	 * Parsed phone contacts, filled by FetchFromContact in the same order as nameListc.
	 */
	private List<ContactBean> listc = new ArrayList<ContactBean>();
	/**
	 * Row texts of the form name, newline, number; the contact ArrayAdapter shows and filters
	 * these strings, and the row click handler finds the number by the newline.
	 */
	private List<String> nameListc = new ArrayList<String>();
	private ArrayAdapter<String> adapterc;
	/**
	 * Text of the last clicked contact row from its newline onward; FetchFromContact returns this
	 * field.
	 */
	private String cnumberc = "";
	/**
	 * Scratch value while a picked contact number is normalized; reset to empty once it is written
	 * to the field.
	 */
	private String fetchednumberc = "";
	/**
	 * Children parsed from the server reply; cleared before each request and passed to
	 * ChildPickerAdapter by reference.
	 */
	private List<ChildNameBean> chldlist = new ArrayList<ChildNameBean>();
	/**
	 * Set when the revert button passes validation, and read later by the OK listener and by
	 * Downloader's result dialog, so it holds the most recent request.
	 */
	String revert_url;
	/**
	 * Non-cancelable and created in onCreateView; Downloader shows it before the request and hides
	 * it afterwards, so the same object is reused.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Kept as a field so CustomCallLogAdapter row clicks can dismiss it.
	 */
	Dialog CallLogDialog;
	List<CallLogBean> listcalllog;
	CustomCallLogAdapter customCallLogAdapter;

	/**
	 * Reassigned to a new instance for each call log row, so the entries in listcalllog are
	 * distinct objects.
	 */
	CallLogBean callLogBean;

	/**
	 * Stores the text under the key msg; the prefill in onCreateView reads only the keys mobile
	 * and balance.
	 */
	public static RevertFragment newInstance(String msg) {
		RevertFragment f = new RevertFragment();
		Bundle bdl = new Bundle();
		bdl.putString("msg", msg);
		f.setArguments(bdl);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation comes first because initComponents needs the inflated layout and the prefill
		// below needs the EditTexts.
		view = inflater.inflate(R.layout.fragment_revert, container, false);
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Please wait.....");
		progressDialog.setCancelable(false);
		initComponents(view);
		addComponents();

		// Prefills only when arguments exist; a missing key leaves that field empty.
		Bundle bundle = getArguments();
		Log.e(TAG, "bundle: " + bundle);
		if (bundle != null) {
			String phone = bundle.getString("mobile");
			String balance = bundle.getString("balance");

			et_mobile.setText(phone);
			et_amount.setText(balance);
			Log.e(TAG, "mobile: " + phone);
		}

		return view;
	}

	private void initComponents(View v) {
		et_mobile = (EditText) v.findViewById(R.id.et_mobile);
		et_amount = (EditText) v.findViewById(R.id.et_amount);

		btn_payment_revert = (Button) v.findViewById(R.id.btn_paymentrevert);
		btn_phonebook = (Button) v.findViewById(R.id.btn_phonebook);
		btn_search = (Button) v.findViewById(R.id.btn_search);
		btn_callLog = (Button) v.findViewById(R.id.btn_calllog);
	}

	private void addComponents() {
		btn_payment_revert.setOnClickListener(this);
		btn_phonebook.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_callLog.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Independent checks compared by view identity; each button is a distinct view, so only
		// one branch runs per click.
		if (v == btn_callLog) {
			GetCallLogDetails();
		}

		if (v == btn_search) {
			showChildList(et_mobile);
		}

		if (v == btn_phonebook) {
			FetchFromContact(et_mobile);
		}

		if (v == btn_payment_revert) {

			String mob = et_mobile.getText().toString().trim();
			String amt = et_amount.getText().toString().trim();

			// Validation is by length only: exactly 10 characters after trimming, of any kind, and
			// a non-empty amount; the amount is never parsed as a number.
			if (mob.length() != 10) {
				Toast.makeText(getActivity(), "Invalid Mobile Number.", Toast.LENGTH_LONG)
						.show();
			} else if (amt.length() <= 0) {
				Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
			} else if (mob.length() == 10) {
				if (amt.length() >= 0) {

					// The command is RET, the mobile number, the amount and the PIN, separated by
					// single spaces.
					String msg = "RET " + mob + " " + amt + " "
							+ AppUtils.RECHARGE_REQUEST_PIN;

					// Builds one asterisk per PIN character, so a 4-character PIN becomes four
					// asterisks.
					String mask = "";
					for (int i = 0; i < AppUtils.RECHARGE_REQUEST_PIN.length(); i++) {
						mask = mask + "*";
					}

					// sp is the masked copy shown in the confirm dialog and the log, while msg
					// keeps the real PIN for the request.
					String sp = msg.replace(AppUtils.RECHARGE_REQUEST_PIN,
							mask);

					// Spaces become plus signs so the whole command fits in the query string as
					// one parameter; no other characters are encoded.
					msg = msg.replace(" ", "+");

					Log.e(TAG, "msg " + sp);

					revert_url = "https://recharge-api.example/ReCharge/APIs.aspx?Mob="
							+ AppUtils.RECHARGE_REQUEST_MOBILENO
							+ "&message="
							+ msg + "&source=ANDROID";

					Log.e(TAG, "Payment revert Url : "
							+ revert_url.replace(AppUtils.RECHARGE_REQUEST_PIN, mask));
					// Nothing is sent until the user confirms; the dialog shows the masked
					// command.
					AlertDialog.Builder conformdialogBuilder = new AlertDialog.Builder(
							getActivity());

					conformdialogBuilder.setTitle("Confirm Details");

					conformdialogBuilder
							.setMessage(sp)
							.setPositiveButton(
									"OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int id) {
											// Connectivity is checked at confirm time, and when
											// offline the fields keep their values so the user can
											// retry.
											if (!AppUtils
													.isNetworkAvailable(getActivity())) {
												Toast.makeText(getActivity(),
														"Internet Connection Not Available",
														Toast.LENGTH_SHORT)
														.show();
											} else {
												// The fields are cleared right after the task
												// starts, without waiting for the reply; revert_url
												// still holds the request.
												new Downloader().execute(revert_url);
												et_mobile.setText("");
												et_amount.setText("");
											}
										}
									})
							.setNegativeButton(
									"CANCEL",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									});
					AlertDialog conformdialog = conformdialogBuilder.create();
					conformdialog.show();
				}
			}
		}
	}

	/**
	 * Shows a full-screen dialog listing every phone entry from the contacts provider, with a
	 * filter box; picking a row writes the normalized number into edt. The dialog appears before
	 * the list is filled, and the provider query runs on the calling thread.
	 */
	public String FetchFromContact(EditText edt) {

		final Dialog contactDialog = new Dialog(getActivity());
		contactDialog.getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final LayoutInflater li = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View contactView = li.inflate(R.layout.contactsearch, null);
		contactDialog.setContentView(contactView);
		contactDialog.getWindow().setLayout(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		contactDialog.show();

		ListView contactlist = (ListView) contactView.findViewById(R.id.ListView01);
		// Both lists are cleared so reopening does not append duplicates; a contact with several
		// numbers still appears once per number.
		listc.clear();
		nameListc.clear();

		Cursor phones = getActivity()
				.getContentResolver()
				.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						null, null, null);
		// One row per phone data entry, in provider order.
		while (phones.moveToNext()) {
			String name = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String phoneNumber = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

			ContactBean cb = new ContactBean();
			cb.setName(name);
			cb.setPhoneNo(phoneNumber);
			listc.add(cb);
			nameListc.add(name + "\n"
					+ phoneNumber);
		}

		phones.close();
		adapterc = new ArrayAdapter<String>(getActivity(),
				R.layout.contactrow, nameListc);

		contactlist.setAdapter(adapterc);
		contactlist.setTextFilterEnabled(true);
		contactlist.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Row text is name, newline, number, so cutting at the newline drops the name, and
				// the trim below removes the newline itself.
				cnumberc = ((TextView) arg1).getText().toString();
				cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
				fetchednumberc = cnumberc;
				fetchednumberc = fetchednumberc.trim();
				// Keeps digits only, then keeps the last 10; for example +12 34567 89012 becomes
				// 123456789012 and then 3456789012.
				fetchednumberc = SplRemoverInt(fetchednumberc);
				contactDialog.dismiss();
				if (fetchednumberc.length() > 10) {

					fetchednumberc = fetchednumberc.substring(fetchednumberc
							.length() - 10);
				}
				edt.setText(fetchednumberc,
						TextView.BufferType.EDITABLE);
				// Cleared so the next pick starts empty; cnumberc keeps the row text.
				fetchednumberc = "";
			}
		});

		EditText myFilter = (EditText) contactView.findViewById(R.id.EditText01);
		myFilter.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke re-filters nameListc through the ArrayAdapter's filter, narrowing
				// the visible rows.
				adapterc.getFilter().filter(s);
			}
		});

		if (listc != null) {
			if (listc.size() != 0) {
				// Sorts the ContactBean list by name; this runs after the adapter has been built
				// from nameListc.
				Collections.sort(listc, new Comparator<ContactBean>() {
					@Override
					public int compare(ContactBean lhs, ContactBean rhs) {
						return lhs.getName().compareTo(rhs.getName());
					}
				});
			}
		}
		return cnumberc;
	}

	/**
	 * Removes every non-digit, so spaces, dashes, brackets and a leading plus go; input with no
	 * digits returns an empty string.
	 */
	public String SplRemoverInt(String a) {
		return a.replaceAll("[^\\d]", "");
	}

	/**
	 * Fills the GETCHILD template with the stored mobile number and PIN, logs the URL with the PIN
	 * shown as four asterisks, and starts the fetch. doRequestChild returns at once, and the
	 * results arrive later through its handler.
	 */
	private void showChildList(EditText mobileField) {

		String SERVER_URL = "https://recharge-api.example/ReCharge/APIs.aspx?";
		String rstr = "Mob=<mobile_number>&pin=<message>&Cmd=GETCHILD&source=ANDROID";

		rstr = rstr.replaceAll("<message>", AppUtils.RECHARGE_REQUEST_PIN);
		rstr = rstr.replaceAll("<mobile_number>",
				AppUtils.RECHARGE_REQUEST_MOBILENO);
		System.out.println(SERVER_URL
				+ rstr.replace(AppUtils.RECHARGE_REQUEST_PIN, "****"));
		// Cleared before the request starts; the handler clears it again before parsing.
		chldlist.clear();
		try {
			doRequestChild(SERVER_URL + rstr, mobileField);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a non-cancelable message dialog, so the back key does not close it; OK and Cancel both
	 * only dismiss it.
	 */
	private void getInfoDialog(String msg) {
		final Dialog infodialog = new Dialog(getActivity());
		infodialog.getWindow();
		infodialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infodialog.setContentView(R.layout.customdialog);
		infodialog.getWindow().setLayout(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView txttitle = (TextView) infodialog
				.findViewById(R.id.textViewtitle1);
		txttitle.setText("Info");
		TextView txtmsg = (TextView) infodialog.findViewById(R.id.textViewmsg1);
		txtmsg.setText(msg);
		txtmsg.setMovementMethod(new ScrollingMovementMethod());
		infodialog.setCancelable(false);
		Button btnok = (Button) infodialog.findViewById(R.id.BTN_OK1);
		btnok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				infodialog.dismiss();
			}
		});
		Button btncancel = (Button) infodialog.findViewById(R.id.BTN_CANCEL1);
		btncancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				infodialog.dismiss();
			}
		});
		infodialog.show();
	}

	/**
	 * Runs the HTTP GET on a new thread and shows its own local progress dialog, separate from the
	 * progressDialog field; the handler dismisses it after the reply is processed.
	 */
	private void doRequestChild(final String message, final EditText mobileField)
			throws Exception {

		final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread t1 = new Thread() {

			// Waits briefly, fetches the child list, then hands the reply over to the handler
			public void run() {
				// Delays the request by about 300 ms in three 100 ms sleeps; an interrupt ends the
				// wait early and the request still runs.
				int err = 300;
				int count = 0;

				while (count < err) {
					try {
						Thread.sleep(100);
						count += 100;
					} catch (InterruptedException e) {

						e.printStackTrace();
						break;
					}
				}
				String res = "";
				// If the call throws, res stays empty and the handler treats that as no children.
				try {
					res = CustomHttpClient.executeHttpGet(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The reply reaches the handler in a Bundle under the key text, with what set to
				// 2.
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", res);
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}

			// Created in the thread object's initializer, which runs on the thread that calls
			// doRequestChild, so this Handler binds to that thread's Looper; from a button click
			// that is the UI thread, where views may be touched.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					if (msg.what == 2) {
						chldlist.clear();
						try {

							String res = "";

							res = msg.getData().getString("text");
							System.out.println("res==" + res);
							if (res != null && !res.equals("")) {

								// A reply is parsed only if it contains a hash and does not
								// contain other in any letter case; otherwise the list stays empty
								// and the info dialog appears.
								if (res.contains("#")
										&& !res.toLowerCase().contains("other")) {

									chldlist.clear();
									String[] charr = res.split("#");
									System.out.println("charr.length=="
											+ charr.length);
									// Records are split on hash and the last piece is skipped; for
									// A,111,50#B,222#X this reads A with balance 50 and B with
									// balance 0, and ignores X. Records with any other field count
									// are dropped.
									for (int i = 0; i < charr.length - 1; i++) {
										String[] chitem = charr[i].split(",");
										if (chitem.length == 3) {

											String chname = chitem[0]
													.trim();
											String chmobile = chitem[1]
													.trim();
											String chbal = chitem[2].trim();
											System.out.println(chname + "="
													+ chmobile);
											ChildNameBean stm = new ChildNameBean();
											stm.setName1(chname);
											stm.setPhoneNo1(chmobile);
											stm.setChbal(chbal);
											chldlist.add(stm);

										} else if (chitem.length == 2) {

											String chname = chitem[0]
													.trim();
											String chmobile = chitem[1]
													.trim();
											System.out.println(chname + "="
													+ chmobile);
											ChildNameBean stm = new ChildNameBean();
											stm.setName1(chname);
											stm.setPhoneNo1(chmobile);
											stm.setChbal("0");
											chldlist.add(stm);

										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Dismissed before the activity check so the spinner never stays up; if
						// the fragment has detached, no dialog is built.
						progressDialog.dismiss();
						if (getActivity() == null) return;
						if (chldlist.size() > 0) {
							final Dialog viewDialog = new Dialog(
									getActivity());
							viewDialog.getWindow();
							viewDialog
									.requestWindowFeature(Window.FEATURE_NO_TITLE);
							viewDialog.setContentView(R.layout.contactsearch);
							viewDialog.getWindow().setLayout(
									android.view.ViewGroup.LayoutParams.MATCH_PARENT,
									android.view.ViewGroup.LayoutParams.MATCH_PARENT);
							ListView contactlist = (ListView) viewDialog
									.findViewById(R.id.ListView01);
							EditText myFilter = (EditText) viewDialog
									.findViewById(R.id.EditText01);
							// The filter box from the shared layout is hidden because
							// ChildPickerAdapter has no filter.
							myFilter.setVisibility(View.GONE);
							// The adapter gets the picker dialog and the target field so a row
							// click can fill the field and close the dialog.
							ChildPickerAdapter adap = new ChildPickerAdapter(
									getActivity(), chldlist, viewDialog,
									mobileField);
							contactlist.setAdapter(adap);
							adap.notifyDataSetChanged();
							viewDialog.show();
						} else {
							getInfoDialog("Child not available.");
						}
					}
				}
			};
		};
		t1.start();
	}

	/**
	 * Reads the whole call log on the calling thread into listcalllog and shows it in a
	 * full-screen dialog; a row click copies that number into et_mobile.
	 */
	private void GetCallLogDetails() {
		listcalllog = new ArrayList<CallLogBean>();
		nameListc = new ArrayList<String>();
		CallLogDialog = new Dialog(getActivity());
		CallLogDialog.getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		CallLogDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final LayoutInflater li = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View callLogView = li.inflate(R.layout.contacts_call_log, null);
		CallLogDialog.setContentView(callLogView);
		CallLogDialog.getWindow()
				.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
		CallLogDialog.show();

		ListView contactlist = (ListView) callLogView.findViewById(R.id.ListView01);
		StringBuffer sb = new StringBuffer();

		Cursor managedCursor = getActivity().getContentResolver().query(
				CallLog.Calls.CONTENT_URI, null, null, null, null);
		// Column indexes are looked up once before the loop and reused for every row.
		int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
		int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
		int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
		int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
		sb.append("Call Details :");
		while (managedCursor.moveToNext()) {

			String phNumber = managedCursor.getString(number);
			String callType = managedCursor.getString(type);
			String callDate = managedCursor.getString(date);
			// DATE holds milliseconds since the epoch as text; Long.valueOf parses it, and a
			// non-numeric value throws.
			Date callDayTime = new Date(Long.valueOf(callDate));
			String callDuration = managedCursor.getString(duration);

			String dir = null;
			// Only outgoing, incoming and missed types get a label; any other type leaves dir
			// null.
			int dircode = Integer.parseInt(callType);
			switch (dircode) {
			case CallLog.Calls.OUTGOING_TYPE:
				dir = "OUTGOING";
				break;

			case CallLog.Calls.INCOMING_TYPE:
				dir = "INCOMING";
				break;

			case CallLog.Calls.MISSED_TYPE:
				dir = "MISSED";
				break;
			}
			callLogBean = new CallLogBean();
			callLogBean.setPhoneNo(phNumber);
			callLogBean.setDate(String.valueOf(callDayTime));
			callLogBean.setCalltype(dir);
			// Name gets the same date text as date; CustomCallLogAdapter does not display the
			// name.
			callLogBean.setName(String.valueOf(callDayTime));
			listcalllog.add(callLogBean);
			Log.e(TAG, "phNumber : " + phNumber);

			Log.e(TAG, "callType : " + callType);
			Log.e(TAG, "callDayTime : " + callDayTime);

		}
		managedCursor.close();

		customCallLogAdapter = new CustomCallLogAdapter(getActivity(),
				listcalllog);
		contactlist.setAdapter(customCallLogAdapter);

	}

	/**
	 * Lists children with name, number and balance; clicking a row writes that child's number into
	 * mobileField and closes childDialog.
	 */
	public class ChildPickerAdapter extends BaseAdapter {
		private Context context;
		private List<ChildNameBean> children;
		private LayoutInflater inflater;
		private Dialog childDialog;
		private EditText mobileField;

		public ChildPickerAdapter(final Context context,
				final List<ChildNameBean> children, final Dialog childl,
				final EditText mobileField) {
			this.context = context;
			this.children = children;
			this.childDialog = childl;
			this.mobileField = mobileField;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return this.children.size();
		}

		/**
		 * Returns the position rather than the bean; getView reads the children list directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			public TextView nameText;
			public TextView phoneText;
			public TextView balanceText;
			public LinearLayout LinearLayout01;

		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ChildPickerAdapter.ViewHolder holder = null;
			// Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
			// only when convertView is null.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.childrow, parent,
						false);
				holder = new ChildPickerAdapter.ViewHolder();
				holder.LinearLayout01 = (LinearLayout) convertView
						.findViewById(R.id.LinearLayout01);
				holder.nameText = (TextView) convertView.findViewById(R.id.textname);
				holder.phoneText = (TextView) convertView.findViewById(R.id.textphone);
				holder.balanceText = (TextView) convertView.findViewById(R.id.textbal);
				convertView.setTag(holder);
			} else {
				holder = (ChildPickerAdapter.ViewHolder) convertView.getTag();
			}
			final ChildNameBean rm = children.get(position);
			holder.nameText.setText("" + rm.getName1());
			holder.phoneText.setText("" + rm.getPhoneNo1());
			holder.balanceText.setText("" + rm.getChbal());
			// The listener is replaced on each bind, so a recycled row acts on the bean now at its
			// position.
			holder.LinearLayout01.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String fetchednum = rm.getPhoneNo1().trim();
					// Trims and keeps the last 10 characters without removing non-digits; for
					// example 0123456789012 becomes 3456789012.
					if (fetchednum.length() > 10) {
						fetchednum = fetchednum.substring(fetchednum.length() - 10);
					}
					childDialog.dismiss();
					mobileField.setText(fetchednum + "");
				}
			});

			return convertView;

		}
	}

	/**
	 * Shows call log entries with number, type and date; a row click puts the number, cut to its
	 * last 10 characters, into et_mobile and dismisses CallLogDialog.
	 */
	public class CustomCallLogAdapter extends BaseAdapter {

		Context context;
		TextView tv_number, tv_type, tv_date, tv_name;
		LinearLayout linearLayout;
		LayoutInflater inflater;
		private List<CallLogBean> calllist2;

		public CustomCallLogAdapter(Context context,
				List<CallLogBean> calllogBean) {
			this.context = context;
			this.calllist2 = calllogBean;
		}

		@Override
		public int getCount() {
			return calllist2.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call and ignores convertView; the view fields are
		 * overwritten each time, so only the captured position ties a row to its entry.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View gridView = inflater.inflate(R.layout.calllogrow, parent, false);

			tv_number = (TextView) gridView.findViewById(R.id.textphone);
			tv_type = (TextView) gridView.findViewById(R.id.texttype);
			tv_date = (TextView) gridView.findViewById(R.id.textdate);
			linearLayout = (LinearLayout) gridView
					.findViewById(R.id.LinearLayout01);
			Log.e("Adapter number", calllist2.get(position).getPhoneNo());

			tv_number.setText(calllist2.get(position).getPhoneNo());
			tv_type.setText(calllist2.get(position).getCalltype());
			tv_date.setText(calllist2.get(position).getDate());

			linearLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					String fetchednum = calllist2.get(position).getPhoneNo();
					// Unlike the contact picker, non-digits are not removed here, so a number with
					// a plus or spaces is cut by characters.
					if (fetchednum.length() > 10) {
						fetchednum = fetchednum.substring(fetchednum.length() - 10);
					}
					et_mobile.setText(fetchednum);
					CallLogDialog.dismiss();
				}
			});

			return gridView;
		}
	}

	/**
	 * Runs the revert request: shows the shared progress dialog, fetches the URL text in the
	 * background, and shows the reply in an Info dialog on the UI thread.
	 */
	class Downloader extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread and uses only the first URL passed to execute.
			return Download.getText(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// hide keeps the dialog for reuse by the next request; the null activity check stops a
			// dialog being built for a detached fragment.
			progressDialog.hide();
			if (getActivity() == null) return;
			System.out.println("------>recharge" + result);

			AlertDialog.Builder builder1 = new AlertDialog.Builder(
					getActivity());
			builder1.setTitle("Info");
			builder1.setMessage(result)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {

									// Logs the current revert_url with the PIN masked as four
									// asterisks.
									System.out.println("------>revert_url "
											+ revert_url.replace(AppUtils.RECHARGE_REQUEST_PIN, "****"));
									dialog.dismiss();

								}
							})
					.setNegativeButton("CANCEL",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
			AlertDialog conformdialog1 = builder1.create();
			conformdialog1.show();

		}
	}
}
