/*
 * Builds a form that collects a new account's username, first and last name, ten-digit mobile
 * number, email, address, city and nine permission checkboxes, and posts them as a RegAc command
 * together with the mobile number and pin held in AppUtils. onCreateView inflates the layout,
 * binds the widgets, fills the country and state spinners, and makes each state choice load that
 * state's city array into the city spinner. The mobile field can be filled from a searchable
 * contacts dialog or from a call-log dialog backed by the inner adapter, and both cut long numbers
 * to their last ten characters. Submitting checks the fields in order and runs the POST on a
 * worker thread behind a progress dialog. A main-thread Handler then shows the server's reply in
 * an info dialog whose OK button returns to the home page.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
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
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.adapter.CustomAdapter;
import com.mobile.bonrix.deetelrecharge.model.CallLogBean;
import com.mobile.bonrix.deetelrecharge.model.ContactBean;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.CustomHttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The fragment is the single click listener for the create, call-log and phonebook buttons, so
 * onClick tells the actions apart by comparing the tapped view with each button.
 */
public class CreatuserFragment extends BaseFragment implements	View.OnClickListener {

	private EditText et_username,et_firstname,et_lastname,et_mobile,et_email,et_address;
	private CheckBox cb_sms,cb_gprsweb,cb_gprsapp,cb_webaccess,cb_paytransfer,cb_paymentrevert,cb_gtalk,cb_smssend,cb_rechargeright;
	private Spinner sp_country,sp_state,sp_city;
	private Button btn_creteuser,btn_calllog,btn_contact;
	 /**
	  * onClick sets this from each permission checkbox in turn, so after the nine steps it holds
	  * the state of the last one, the recharge-right box.
	  */
	 Boolean isState;
	 /**
	  * Text form of isState, written in the same steps as isState.
	  */
	 private String selectedState="";
	/**
	 * GetCallLogDetails creates this dialog and the call-log adapter's row click dismisses it, so
	 * a row tap depends on GetCallLogDetails having run first.
	 */
	Dialog CallLogDialog;
	private ArrayAdapter<String> adapterc;
	/**
	 * Holds the display strings "name\nnumber" for the contact dialog; FetchFromContact clears and
	 * refills it, and GetCallLogDetails swaps it for a new empty list.
	 */
	private List<String> nameListc = new ArrayList<String>();
	/**
	 * Contact beans built alongside nameListc from the same cursor rows, then sorted by name once
	 * the dialog's adapter is set.
	 */
	private List<ContactBean> listc = new ArrayList<ContactBean>();
	/**
	 * Holds the tapped contact row's text from the newline onward; FetchFromContact returns its
	 * current value.
	 */
	String cnumberc="";
	/**
	 * Digits-only number taken from cnumberc; it is emptied again once it has been written to the
	 * target field.
	 */
	String fetchednumberc="";
	/**
	 * Each call-log row assigns a new instance to this field before adding it to listcalllog.
	 */
	CallLogBean callLogBean;

	/**
	 * GetCallLogDetails replaces this list on each call, and the call-log adapter reads it by
	 * position.
	 */
	List<CallLogBean> listcalllog;
	
	CustomCallLogAdapter customCallLogAdapter;
	CustomAdapter adapter;
	String TAG ="CreatuserFragment";
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_creatuser, container,
				false);

		AppUtils.position = 16;
		
		// initComponents must run before addComponents and before the spinner setup below, since
		// all of them use the bound widget fields.
		initComponents(rootView);
		addComponents();
		
		// The country spinner only shows a static array; its selection is not part of the request,
		// which sends only the city.
		ArrayAdapter<CharSequence> arrayAdapter1 = ArrayAdapter
                .createFromResource(getActivity(), R.array.country,
                        android.R.layout.simple_spinner_item);
		
		sp_country.setAdapter(arrayAdapter1);
		
		
		// The order of the state array must match the position numbers in the listener below;
		// reordering the array would map states to the wrong city arrays.
		ArrayAdapter<CharSequence> arrayAdapter2 = ArrayAdapter
                .createFromResource(getActivity(), R.array.state_list,
                        android.R.layout.simple_spinner_item);

        sp_state.setAdapter(arrayAdapter2);
        
        // Positions 1 to 35 each pick one city array. Position 0, or any position above 35,
        // matches no branch and leaves sp_city as it was.
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
        {

		    @Override
		    public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
		    {
		        // The returned item is discarded; the branch is chosen by position alone.
		        parent.getItemAtPosition(position);

		        // Each state position loads its own city list
		        if(position==1)
		        {
		        	// Each branch builds a new adapter from one city array, which also resets the
		        	// city selection to that array's first entry, so a city picked under an
		        	// earlier state does not carry over.
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_ani,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==2)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_ap,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==3)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_asam,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }

		        else if(position==4)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_arunachal,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }

		        else if(position==5)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_bihar,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }

		        else if(position==6)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_Chandigarh,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }

		        else if(position==7)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_chatisgadh,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }

		        else if(position==8)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_dadra_haveli,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==9)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_diu_daman,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==10)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_delhi,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==11)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_goa,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==12)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_gujarat,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }

		        
		        else if(position==13)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_hariyana,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==14)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_hp,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==15)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_jk,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==16)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_jahrkhand,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }

		        else if(position==17)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_karnataka,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==18)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_karela,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==19)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_lakshdweep,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==20)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_mp,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==21)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_maharastra,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==22)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_manipur,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }

		        else if(position==23)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_meghalaya,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==24)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_mizoram,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }

		        else if(position==25)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_nagaland,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }

		        else if(position==26)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_orissa,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }

		        else if(position==27)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_punjab,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==28)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_pondichery,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==29)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_raj,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==30)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_sikkim,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==31)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_tamilnadu,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==32)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_tripura,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==33)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_uttranchal,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		        else if(position==34)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_up,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }

		        else if(position==35)
		        {
		        	ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
		                    .createFromResource(getActivity(), R.array.city_wb,
		                            android.R.layout.simple_spinner_item);

		            sp_city.setAdapter(arrayAdapter);
		        }
		        
		    }

		    // Nothing to do here; sp_city keeps whatever adapter it already has.
		    @Override
		    public void onNothingSelected(AdapterView<?> arg0) {
		    }
		});
        
		return rootView;
	}

	/**
	 * Binds every form widget from the inflated root. Later methods assume these fields are
	 * non-null, so an id missing from the layout fails with a NullPointerException on first use.
	 */
	private void initComponents(View view1) {
		
		et_username=(EditText)view1.findViewById(R.id.et_uname);
		et_firstname=(EditText)view1.findViewById(R.id.et_firstname);
		et_lastname=(EditText)view1.findViewById(R.id.et_lastname);
		// The mobile field has the id customer; both the contact picker and the call-log picker
		// write into this field.
		et_mobile=(EditText)view1.findViewById(R.id.customer);
		et_email=(EditText)view1.findViewById(R.id.et_email);
		et_address=(EditText)view1.findViewById(R.id.et_address);
		cb_sms=(CheckBox)view1.findViewById(R.id.chbSms);
		cb_gprsweb=(CheckBox)view1.findViewById(R.id.chbGprsWeb);
		cb_gprsapp=(CheckBox)view1.findViewById(R.id.chbGprsApp);
		cb_webaccess=(CheckBox)view1.findViewById(R.id.chkbxWebAccess);
		cb_paytransfer=(CheckBox)view1.findViewById(R.id.chkbxPayTransfer);
		cb_paymentrevert=(CheckBox)view1.findViewById(R.id.chkbxPayRevert);
		cb_gtalk=(CheckBox)view1.findViewById(R.id.chkbxGtalk);
		cb_smssend=(CheckBox)view1.findViewById(R.id.chkbxSmsSend);
		cb_rechargeright=(CheckBox)view1.findViewById(R.id.chkbxRechargeRight);
		sp_country=(Spinner)view1.findViewById(R.id.spinner_country);
		sp_state=(Spinner)view1.findViewById(R.id.spinner_state);
		sp_city=(Spinner)view1.findViewById(R.id.spinner_city);
				
		btn_creteuser=(Button)view1.findViewById(R.id.btn_createuser);
		btn_calllog=(Button)view1.findViewById(R.id.btn_calllog);
		btn_contact=(Button)view1.findViewById(R.id.btn_phonebook);
	}
	
	/**
	 * Must run after initComponents, or the button fields are still null when the listener is set.
	 */
	private void addComponents() {
		btn_creteuser.setOnClickListener(this);
		btn_calllog.setOnClickListener(this);
		btn_contact.setOnClickListener(this);
	}

	/**
	 * The host activity is assumed to be a BaseNavigationActivity; any other host throws
	 * ClassCastException on these casts. Both tab bars are hidden so that the form fills the space
	 * under the title.
	 */
	@Override
	public void setToolbarForFragment() {
		Activity activity = getActivity();
		((BaseNavigationActivity) activity).getTextViewToolBarTitle().setText(
				getString(R.string.creat_user));

		((BaseNavigationActivity) activity).getTabs().setVisibility(View.GONE);
		((BaseNavigationActivity) activity).getTabs1().setVisibility(View.GONE);
	}
	
	/**
	 * These are separate ifs rather than else-if, but a view can equal only one button, so at most
	 * one branch runs per tap.
	 */
	@Override
	public void onClick(View v) {
		
		if (v==btn_contact) 
		{
			// The returned string is discarded; the chosen number reaches et_mobile through the
			// dialog's item click listener instead.
			FetchFromContact(et_mobile);
		}
		 if (v==btn_calllog) 
		{
			GetCallLogDetails();
		}
		 if(v==btn_creteuser)
			{
				
				// These values are kept as final locals so that the worker thread below can
				// capture them.
				final String username=et_username.getText().toString().trim();
				final String Fname=et_firstname.getText().toString().trim();
				final String Lname=et_lastname.getText().toString().trim();
				
				final String mobile=et_mobile.getText().toString().trim();
				final String Email=et_email.getText().toString().trim();
				final String Address=et_address.getText().toString().trim();
				
				// The checks run in field order on trimmed text and stop at the first failure with
				// a toast. Username, first name, last name and email need at least 2 characters,
				// the mobile exactly 10, and the address at least 4. For example, a 9-character
				// mobile shows Invalid Mobileno and no request is sent.
				if(username.length() > 1)
				{
					if(Fname.length() > 1)
					{
						if(Lname.length() > 1)
						{
							// Only the length is tested, so any ten characters pass, digits or
							// not.
							if(mobile.length() == 10)
							{
								if(Email.length() > 1)
								{
									if(Address.length() > 3)
									{
										if(cb_sms.isChecked())
										{
											isState = true;
											selectedState=Boolean.toString(isState);
											System.out.println("sms-> state is--"+isState);
											System.out.println("sms-> selectedState  is--"+selectedState);
										}
										else{
											isState =false;
											selectedState=Boolean.toString(isState);
											System.out.println("sms-> selectedState is--"+isState);
											System.out.println("sms-> selectedState  is--"+selectedState);
										}
										
										if(cb_gprsweb.isChecked())
										{
											isState = true;
											selectedState=Boolean.toString(isState);
											System.out.println("gprs/web-> state is--"+isState);
											System.out.println("sms-> selectedState  is--"+selectedState);
										}
										else{
											isState =false;
											selectedState=Boolean.toString(isState);
											System.out.println("gprs/web-> state is--"+isState);
											System.out.println("sms-> selectedState  is--"+selectedState);
										}
										
										if(cb_gprsapp.isChecked())
										{
											isState = true;
											selectedState=Boolean.toString(isState);
											System.out.println("gprs/app-> state is--"+isState);
										}
										else{
											isState =false;
											selectedState=Boolean.toString(isState);
											System.out.println("gprs/app-> state is--"+isState);
										}
										
										if(cb_webaccess.isChecked())
										{
											isState = true;
											selectedState=Boolean.toString(isState);
											System.out.println("web access-> state is--"+isState);
										}
										else{
											isState =false;
											selectedState=Boolean.toString(isState);
											System.out.println("web access-> state is--"+isState);
										}
										
										if(cb_paytransfer.isChecked())
										{
											isState = true;
											selectedState=Boolean.toString(isState);
											System.out.println("Pay Transfe-> state is--"+isState);
										}
										else{
											isState =false;
											selectedState=Boolean.toString(isState);
											System.out.println("Pay Transfe-> state is--"+isState);
										}
										
										if(cb_paymentrevert.isChecked())
										{
											isState = true;
											selectedState=Boolean.toString(isState);
											System.out.println("Pay Revert-> state is--"+isState);
										}
										else{
											isState =false;
											selectedState=Boolean.toString(isState);
											System.out.println("Pay Revert-> state is--"+isState);
										}
										
										if(cb_gtalk.isChecked())
										{
											isState = true;
											selectedState=Boolean.toString(isState);
											System.out.println("Gtalk-> state is--"+isState);
										}
										else{
											isState =false;
											selectedState=Boolean.toString(isState);
											System.out.println("Gtalk-> state is--"+isState);
										}
										
										if(cb_smssend.isChecked())
										{
											isState = true;
											selectedState=Boolean.toString(isState);
											System.out.println("Sms Send-> state is--"+isState);
										}
										else{
											isState =false;
											selectedState=Boolean.toString(isState);
											System.out.println("Sms Send-> state is--"+isState);
										}
										
										// This is the last checkbox step, so isState and
										// selectedState end the sequence holding this box's state.
										if(cb_rechargeright.isChecked())
										{
											isState = true;
											selectedState=Boolean.toString(isState);
											System.out.println("Recharge Right-> state is--"+isState);
										}
										else{
											isState =false;
											selectedState=Boolean.toString(isState);
											System.out.println("Recharge Right-> state is--"+isState);
										}
										
										

										
										// no city list until a state is chosen (state 0 is the prompt)
										if (sp_city.getSelectedItem() == null) { Toast.makeText(getActivity(), "Select State", Toast.LENGTH_SHORT).show(); return; }
										// The null guard just above ensures getSelectedItem is
										// non-null here, which means a state with a city list has
										// been chosen.
										final String selectedcity = sp_city.getSelectedItem().toString();
										System.out.println("selected city is----> "+  selectedcity);
										
										
										// Shown on the UI thread before the worker starts; the
										// handler dismisses it on every path, including when the
										// fragment has been detached.
										final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Sending Request!!!", "Please Wait...");

										// The POST runs off the main thread because Android
										// forbids network calls there; the result comes back as a
										// Message to the handler.
										Thread t2=new Thread()
										{
											public void run()
											{
												// 2 is the only what-code the handler acts on. The
												// message is sent whether the POST returns or
												// throws, so the progress dialog is always closed.
												final Message msg2 = Message.obtain();
									         	 msg2.what = 2;
									        	 try
									 			 {
									        		 // The capacity of 1 is only a starting size; the
									        		 // list grows to hold all twenty pairs added below.
									        		 ArrayList<NameValuePair> param=new ArrayList<NameValuePair>(1);
									        		 param.add(new BasicNameValuePair("username",username));
										        	 param.add(new BasicNameValuePair("firstname", Fname));
										        	 param.add(new BasicNameValuePair("lastname", Lname));
										        	 param.add(new BasicNameValuePair("mobileno", mobile));
										        	 param.add(new BasicNameValuePair("emailid", Email));
										        	 param.add(new BasicNameValuePair("address", Address));
										        	 param.add(new BasicNameValuePair("city", selectedcity));
										        	 // Each checkbox is read again at send time and sent
										        	 // as the string true or false.
										        	 param.add(new BasicNameValuePair("sms", Boolean.toString(cb_sms.isChecked())));
										        	 param.add(new BasicNameValuePair("gprsweb", Boolean.toString(cb_gprsweb.isChecked())));
										        	 param.add(new BasicNameValuePair("gprsapp", Boolean.toString(cb_gprsapp.isChecked())));
										        	 param.add(new BasicNameValuePair("webaccess", Boolean.toString(cb_webaccess.isChecked())));
										        	 param.add(new BasicNameValuePair("paytransfer", Boolean.toString(cb_paytransfer.isChecked())));
										        	 param.add(new BasicNameValuePair("payrevert", Boolean.toString(cb_paymentrevert.isChecked())));
										        	 param.add(new BasicNameValuePair("gtalk", Boolean.toString(cb_gtalk.isChecked())));
										        	 param.add(new BasicNameValuePair("smssend", Boolean.toString(cb_smssend.isChecked())));
										        	 param.add(new BasicNameValuePair("rechargeright", Boolean.toString(cb_rechargeright.isChecked())));
									        		 // Mob and pin are read from AppUtils statics when
									        		 // the request is built, so they need to be set
									        		 // before the user taps create. Cmd is fixed to RegAc
									        		 // for this form.
									        		 param.add(new BasicNameValuePair("Mob",AppUtils.RECHARGE_REQUEST_MOBILENO));
						    				         param.add(new BasicNameValuePair("pin",AppUtils.RECHARGE_REQUEST_PIN));
						    				         param.add(new BasicNameValuePair("source","ANDROID"));
						    				         param.add(new BasicNameValuePair("Cmd","RegAc"));

									        		 // This call blocks the worker thread until the
									        		 // server replies; the response string is passed on
									        		 // to the handler without parsing.
									        		 String html=CustomHttpClient.executeHttpPost( "https://recharge-api.example/ReCharge/APIAndroid.aspx", param);

									        		 Log.e(TAG, "url----"+"https://recharge-api.example/ReCharge/APIAndroid.aspx");
									        		 
									        		 // The reply travels in the message's data bundle
									        		 // under the key text, which is the key the handler
									        		 // reads back.
									        		 Bundle b = new Bundle();
									        		 
									        		 b.putString("text", html);
									        		 msg2.setData(b);
									        		 System.out.println("url----"+msg2);
									        		 
									 			 }catch(Exception ex)
									 			 {
									 				 // Any exception, such as a network failure, turns
									 				 // into the literal reply Error, which the handler
									 				 // shows in the info dialog like a normal response.
									 				 Bundle b = new Bundle();
									 				 b.putString("text", "Error");
									 				 msg2.setData(b);
									 				 ex.printStackTrace();
									 			 }
									        	 
									        	 progressDialogMessageHandler2.sendMessage(msg2);
									         }
									        	 
									         // This is a field initializer, so it runs in the
									         // thread object's constructor on the UI thread, and
									         // the no-argument Handler binds to that thread's
									         // Looper. handleMessage therefore runs on the main
									         // thread and may build dialogs.
									         private Handler progressDialogMessageHandler2=new Handler()
									         {
									        	public void handleMessage(Message msg) 
									        	{
									        		super.handleMessage(msg);
									        		// If the fragment was detached while the request
									        		// ran, getActivity returns null and no dialog can be
									        		// built, so only the progress dialog is closed.
									        		if (getActivity() == null) { progressDialog.dismiss(); return; }
									        		if(msg.what == 2)
									        		{
									        			String r = msg.getData().getString("text");
									        			// Surrounding whitespace and line breaks in the
									        			// server reply are dropped before display.
									        			r = r.trim();
									        			
									        			
									        			getInfoDialog(r);
										        		
									        					
									        		}
									        		progressDialog.dismiss();
									           }
									         };
									 	     
									       };
									       // Nothing waits for the thread: onClick returns at
									       // once, and the handler completes the flow when the
									       // reply arrives.
									       t2.start();
									       
									}
									else{
										Toast.makeText(getActivity(), "Invalid Address", Toast.LENGTH_SHORT).show();
									}
								}
								else{
									Toast.makeText(getActivity(), "Invalid Email", Toast.LENGTH_SHORT).show();
								}
							}
							else{
								Toast.makeText(getActivity(), "Invalid Mobileno", Toast.LENGTH_SHORT).show();
							}
							
						}
						else{
							Toast.makeText(getActivity(), "Invalid Lastname", Toast.LENGTH_SHORT).show();
						}
					}
					else{
						Toast.makeText(getActivity(), "Invalid Firstname", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					Toast.makeText(getActivity(), "Invalid Username", Toast.LENGTH_SHORT).show();
				}			
			}
	}
	
	
	/**
	 * Shows r1 in a dialog that cannot be cancelled. OK dismisses it and opens the home page
	 * through the host activity, while Cancel only dismisses it and leaves the form as filled.
	 */
	private void getInfoDialog(String r1) 
	{
		//Dialog Box
		final Dialog dialog = new Dialog(getActivity());
		dialog.getWindow();
		// requestWindowFeature has to come before setContentView, or Android throws when the
		// content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		// The layout is set after setContentView so the dialog spans the screen width instead of
		// wrapping the message.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		((TextView) dialog.findViewById(R.id.textViewtitle1)).setText("Info");
		TextView amountText = (TextView) dialog.findViewById(R.id.textViewmsg1);
		amountText.setText(r1);
		// Lets a long server reply scroll inside its text view.
		amountText.setMovementMethod(new ScrollingMovementMethod());
		
		// The back key and taps outside do not close the dialog, so the user has to pick OK or
		// Cancel.
		dialog.setCancelable(false);
		Button buttonYes = (Button) dialog.findViewById(R.id.BTN_OK1);
		buttonYes.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// getActivity is read when OK is tapped, so the host must still be attached and be
				// a BaseNavigationActivity at that moment.
				dialog.dismiss();
				((BaseNavigationActivity) getActivity()).openHomePage();
			}
		});
		
		Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		dialog.show();
		
	}

	/**
	 * Reads the whole call log into listcalllog and shows it in a full-screen dialog, where
	 * tapping a row copies its number into et_mobile. It needs call-log read permission; without
	 * it the provider query throws a SecurityException.
	 */
	private void GetCallLogDetails() 
	{
		listcalllog = new ArrayList<CallLogBean>();
		// nameListc is swapped for a new empty list here; this method never fills it.
		nameListc = new ArrayList<String>();
		CallLogDialog = new Dialog(getActivity());
		// Dims the form behind the dialog while the list is open.
		CallLogDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		CallLogDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = factory.inflate(R.layout.contacts_call_log, null);
		CallLogDialog.setContentView(view);
		CallLogDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The dialog is shown before any rows are read. The adapter is attached only after the
		// loop, which runs on the main thread, so the list appears filled once reading ends.
		CallLogDialog.show();

		ListView listViewCall = (ListView) view.findViewById(R.id.ListView01);

		String phNumber; 
		String callType; 
		String callDate; 
		Date callDayTime; 

		
		StringBuffer sb = new StringBuffer();
		// A null projection, selection and sort order return every column and every row, in the
		// provider's default order.
		Cursor cur = getActivity().getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI,
		                            null, null, null,null);
		
		// Column indexes are looked up once before the loop rather than on every row.
		int number = cur.getColumnIndex(android.provider.CallLog.Calls.NUMBER);
		int type = cur.getColumnIndex(android.provider.CallLog.Calls.TYPE);
		int date = cur.getColumnIndex(android.provider.CallLog.Calls.DATE);
		int duration = cur.getColumnIndex(android.provider.CallLog.Calls.DURATION);
		sb.append( "Call Details :");
		
		while ( cur.moveToNext() ) 
		{
         phNumber = cur.getString( number );
         callType = cur.getString( type );
         callDate = cur.getString( date );
         // DATE holds milliseconds since the epoch; converting it to a Date gives the toString
         // text that is stored below.
         callDayTime = new Date(Long.valueOf(callDate));
         cur.getString( duration );
         String dir = null;
         
         // TYPE is stored as an integer. Only outgoing, incoming and missed get a label; any other
         // type leaves dir null, and the row's type text shows empty.
         int dircode = Integer.parseInt( callType );
         switch( dircode ) 
         {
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
         
       
         // A new bean is made for each row; reusing one instance would make every list entry the
         // same object.
         callLogBean=new CallLogBean();
        	
        	callLogBean.setPhoneNo(phNumber);
        	callLogBean.setDate(String.valueOf(callDayTime));
        	callLogBean.setCalltype(dir);
			// The name is also set to the date text, so for call-log entries the name and the date
			// are equal.
			callLogBean.setName(String.valueOf(callDayTime));
        	listcalllog.add(callLogBean);
         Log.e(TAG, "phNumber : "+phNumber);
         Log.e(TAG, "callType : "+callType);
         Log.e(TAG, "callDayTime : "+callDayTime);
         
		}
		// The cursor is closed once reading is done, so it holds no provider resources while the
		// dialog stays open.
		cur.close();

       // The adapter keeps a reference to this list, and the next call to GetCallLogDetails
       // replaces it with a fresh one.
       customCallLogAdapter = new CustomCallLogAdapter(getActivity(),listcalllog);
      
       listViewCall.setAdapter(customCallLogAdapter);

		

	}
	/**
	 * Lists every phone number from the contacts provider as "name\nnumber" in a searchable
	 * full-screen dialog, and picking a row writes that number into edt as digits only, cut to its
	 * last ten. It needs contacts read permission for the query.
	 */
	public String FetchFromContact(final EditText edt) {
		
		
		final Dialog contactDialog = new Dialog(getActivity());
		
		contactDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = factory.inflate(R.layout.contactsearch, null);
		contactDialog.setContentView(view);
		contactDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contactDialog.show();

		ListView listViewc = (ListView) view.findViewById(R.id.ListView01);
		

		// Both lists are cleared before refilling so that opening the dialog a second time does
		// not repeat entries from the first.
		listc.clear();
		nameListc.clear();

		
		// Get all contact phone numbers on device
		Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		// The phone query returns one row per number, so a contact with several numbers shows up
		// once for each.
		while (phones.moveToNext()) 
		{
			String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

			String Nphone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			ContactBean objc = new ContactBean();

			objc.setName(name);

			objc.setPhoneNo(Nphone);
			listc.add(objc);
		    // The newline here is the separator the click handler splits on to get the number
		    // back.
		    nameListc.add(name+ "\n" + Nphone);
		}
		phones.close();
 
		// R.layout.contactrow must be a layout whose root is a single TextView, because an
		// ArrayAdapter with no text view id and the click handler both cast the whole row to a
		// TextView.
		adapterc = new ArrayAdapter<String>(getActivity(), R.layout.contactrow, nameListc);
		listViewc.setAdapter(adapterc);

		// Filtering is driven by the search box's watcher below; ArrayAdapter's filter keeps
		// entries whose text, or one of its space-separated words, starts with the typed text,
		// ignoring case.
		listViewc.setTextFilterEnabled(true);
		listViewc.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3)
			{
				// Reads the row's visible text rather than indexing listc, so the right number is
				// taken even while the list is filtered.
				cnumberc = ((TextView) arg1).getText().toString();
				// The substring starts at the newline, so it keeps the newline plus the number.
				// For example, Shop\n+91 98765-43210 becomes \n+91 98765-43210; trimming and digit
				// stripping give 919876543210, and the length cut below keeps 9876543210. A name
				// that contains a newline is split at its first one.
				cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
				fetchednumberc = cnumberc;
		        fetchednumberc=fetchednumberc.trim();
		        fetchednumberc=SplRemoverInt(fetchednumberc);
		        contactDialog.dismiss();
		       
		        // Numbers of ten digits or fewer are written unchanged, so a short number stays
		        // short and is rejected by the mobile check on submit.
		        if (fetchednumberc.length()>10) 
		        {
		        	
		        	fetchednumberc = fetchednumberc.substring(fetchednumberc.length()-10);
				}
		        
				edt.setText(fetchednumberc,TextView.BufferType.EDITABLE);
				// Emptied so the next pick starts fresh; cnumberc keeps the last picked text.
				fetchednumberc="";
			}
		});
		
		EditText inputSearch = (EditText) view.findViewById(R.id.EditText01);
		// Each change to the search text refilters adapterc; the filter runs in the background and
		// then refreshes the list.
		inputSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) 
			{
				//When User enter Text we re-use adapter
				adapterc.getFilter().filter(cs);
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {

				}
		});
		
       // Sorts listc by name with String.compareTo, which is case-sensitive, so uppercase initials
       // sort before lowercase ones. A null name would throw during the sort.
       if(listc != null && listc.size() != 0)
       {
    	   Collections.sort(listc, new Comparator<ContactBean>() 
           {
        	   @Override
               public int compare(ContactBean arg0, ContactBean arg1) {
                    return arg0.getName().compareTo(arg1.getName());
               }
           });
       }
       
       // Returns cnumberc as it stands when the dialog opens, before any row of this dialog has
       // been tapped.
       return cnumberc;
}
	/**
	 * Removes every non-digit character; for example, +91 (98) 765 becomes 9198765.
	 */
	public String SplRemoverInt(String result) 
	{
		return result.replaceAll("[^\\d]", "");
	}
	/**
	 * Adapter for the call-log dialog. On a row tap it writes into the outer fragment's et_mobile
	 * and dismisses CallLogDialog, so it only works inside this fragment after GetCallLogDetails
	 * has run.
	 */
	public class CustomCallLogAdapter extends BaseAdapter {
		private List<CallLogBean> calllist2;
		Context context;
		LayoutInflater inflater;
		/**
		 * These view fields are overwritten on every getView call, so they only ever point at the
		 * most recently built row.
		 */
		TextView tv_number, tv_type , tv_date;
		LinearLayout linearLayout;

		public CustomCallLogAdapter(Context context, List<CallLogBean> calllog) {
			this.context = context;
			this.calllist2 = calllog;

		}

		@Override
		public int getCount() {
			return calllist2.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the bean; code that needs the entry reads calllist2
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call without reusing convertView, so each row that
			// scrolls into view is built from scratch.
			View view=LayoutInflater.from(context).inflate(R.layout.calllogrow, parent, false);
			
			tv_number=(TextView)view.findViewById(R.id.textphone);
			tv_type=(TextView)view.findViewById(R.id.texttype);
			tv_date=(TextView)view.findViewById(R.id.textdate);
			linearLayout = (LinearLayout)view.findViewById(R.id.LinearLayout01);

			Log.e("Adapter number", calllist2.get(position).getPhoneNo());
			tv_number.setText(calllist2.get(position).getPhoneNo());
			tv_type.setText(calllist2.get(position).getCalltype());
			tv_date.setText(calllist2.get(position).getDate());
			
			// The click is set on the row's inner layout. The final position is captured, so each
			// row's listener keeps its own index.
			linearLayout.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					// Unlike the contact picker, this does not strip non-digits and only keeps the
					// last ten characters; for example, +919876543210 becomes 9876543210.
					String generatenumber = calllist2.get(position).getPhoneNo();
					if(generatenumber.length()>10)
					{
						generatenumber = generatenumber.substring(generatenumber.length()-10);
					}
					et_mobile.setText(generatenumber);
					// Closes the dialog that GetCallLogDetails opened, through the outer
					// fragment's field.
					CallLogDialog.dismiss();
					
				}
			});

			return view;
		}
	}

}
