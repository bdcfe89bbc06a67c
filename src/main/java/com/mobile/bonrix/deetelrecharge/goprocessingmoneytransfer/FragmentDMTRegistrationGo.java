/*
 * Shows a money-transfer customer registration form and sends it to a web service. Creating the
 * view starts a background request for the state list. The reply fills the shared statelist and
 * sets the state spinner's StatePayAdapter. On submit, the click handler checks the fields, reads
 * the state code from statelist at the spinner's position, stores the entered mobile number under
 * "valimob" and starts a registration request. A successful reply replaces this screen with
 * FragmentDMTAddBenificeryGo. Both requests follow one pattern: a worker Thread fetches the text,
 * then posts message 2 to a Handler that parses it on the UI thread.
 */
package com.mobile.bonrix.deetelrecharge.goprocessingmoneytransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.fragments.BaseFragment;
import com.mobile.bonrix.deetelrecharge.fragments.HomeFragment;
import com.mobile.bonrix.deetelrecharge.model.ModelClassStateGo;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.CustomHttpClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDMTRegistrationGo extends BaseFragment {
    private EditText dmtedtmobileno, dmtedtfirstname, dmtedtaddress, dmtedtcity, dmtedtpincode;
    private Spinner spinstate;

    /**
     * Only the state-list reply handler writes this list, and the submit handler reads it by
     * spinner position. It stays empty until that reply arrives, so pressing submit earlier ends
     * in "Invalid State.".
     */
    private List<ModelClassStateGo> statelist = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frgmntdmtregigo, container, false);

        AppUtils.position=18;

        dmtedtmobileno = (EditText) rootView.findViewById(R.id.dmtedtmobileno);
        dmtedtfirstname = (EditText) rootView.findViewById(R.id.dmtedtfirstname);
        dmtedtaddress = (EditText) rootView.findViewById(R.id.dmtedtaddress);
        dmtedtcity = (EditText) rootView.findViewById(R.id.dmtedtcity);
        dmtedtpincode = (EditText) rootView.findViewById(R.id.dmtedtpincode);
        spinstate = (Spinner) rootView.findViewById(R.id.spinstate);

        Button dmtbtnsubmitreg = (Button) rootView.findViewById(R.id.dmtbtnsubmitreg);

        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The default is an empty string when nothing was stored. The submit handler writes this
        // key, so the form reopens with the last submitted number.
        String valimob = spref.getString("valimob","");


        String state = new String("https://topup-service.example/ReCharge/GoMoneyTransfer.asmx/StateList?MobileNo=<mobile_number>&PinNo=<pinno>");
        // The placeholders are replaced with the request credentials held in AppUtils, inserted
        // without URL encoding.
        state = state.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        state = state.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);

        try {
            // This returns as soon as the worker thread starts. The spinner stays empty until the
            // handler parses the reply.
            doRequestState(state);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
        }

        // The mobile field is pre-filled from preferences and the other fields are cleared each
        // time the view is built.
        dmtedtmobileno.setText(valimob);
        dmtedtfirstname.setText("");
        dmtedtaddress.setText("");
        dmtedtcity.setText("");
        dmtedtpincode.setText("");

        dmtbtnsubmitreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobileNo = dmtedtmobileno.getText().toString().trim();
                String userName = dmtedtfirstname.getText().toString().trim();
                String address = dmtedtaddress.getText().toString().trim();
                String city = dmtedtcity.getText().toString().trim();
                String pinCode = dmtedtpincode.getText().toString().trim();

                // This returns -1 when the spinner has no adapter or no items, for example before
                // the state list has loaded.
                int statePosition = spinstate.getSelectedItemPosition();


                String stateCode = "";

                // The check is on length only, after trimming. Any ten characters pass, and digits
                // are not checked.
                if (mobileNo.length() != 10) {
                    Toast.makeText(getActivity(), "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (userName.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid User Name.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (address.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Address.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (city.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid City.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (pinCode.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Pincode.", Toast.LENGTH_SHORT).show();
                    return;
                }


                try {
                    // A position of -1, or one past the end of statelist, throws here. The catch
                    // turns that into an empty code, so the user sees "Invalid State." instead of
                    // a crash.
                    stateCode = statelist.get(statePosition).getState_code();
                } catch (Exception e) {
                    e.printStackTrace();
                    stateCode = "";
                }

                if (stateCode.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid State.", Toast.LENGTH_SHORT).show();
                    return;
                }


                String registerUrl = new String("https://topup-service.example/ReCharge/GoMoneyTransfer.asmx/RegisterCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&UserName=<cname>&Address=<cadrs>&City=<ccity>&StateCode=<cstcd>&PinCode=<cpincd>");
                registerUrl = registerUrl.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                // The mobile number and the two credential values are inserted as typed. Only the
                // free-text fields below go through URLEncoder.
                registerUrl = registerUrl.replaceAll("<validation_mobileno>", mobileNo);
                registerUrl = registerUrl.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);

                // URLEncoder.encode turns spaces into '+' and escapes reserved characters. For
                // example, "12 Main St" becomes "12+Main+St". Without this, an '&' in the address
                // would split the query.
                registerUrl = registerUrl.replaceAll("<cname>", URLEncoder.encode(userName));
                registerUrl = registerUrl.replaceAll("<cadrs>", URLEncoder.encode(address));
                registerUrl = registerUrl.replaceAll("<ccity>", URLEncoder.encode(city));
                registerUrl = registerUrl.replaceAll("<cstcd>", URLEncoder.encode(stateCode));
                registerUrl = registerUrl.replaceAll("<cpincd>", URLEncoder.encode(pinCode));

                // commit writes the value at once, before the request is sent. The number is
                // therefore stored even if registration later fails.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("valimob", mobileNo).commit(); // the next screens read the sender from here
                try {
                    doRequest(registerUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                }

            }
        });


        return rootView;
    }


    /**
     * This is the registration request. A blocking dialog is shown, a worker thread performs the
     * GET, and the embedded Handler dismisses the dialog and acts on the reply.
     */
    private void doRequest(String apicall) throws Exception {
        final ProgressDialog progressDialog;
        progressDialog = ProgressDialog.show(getActivity(),
                "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            // The worker's run writes this field and the Handler reads it. The Handler sees the
            // final value because it reads the field only after sendMessage.
            String res = "";

            public void run() {
                try {
                    // Any network failure collapses to an empty reply, which the handler treats as
                    // a failed registration.
                    res = CustomHttpClient.executeHttpGet(apicall);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }

                System.out.println("res==" + res);
                Message myMessage = Message.obtain();
                myMessage.what = 2;
                Bundle myBundle = new Bundle();
                myBundle.putString("text", "done");
                myMessage.setData(myBundle);

                grpmessageHandler2.sendMessage(myMessage);
            }

            // This initializer runs while the anonymous Thread is constructed, on the calling UI
            // thread. The no-argument Handler therefore binds to the main looper, so Toasts and
            // fragment transactions in handleMessage run on the UI thread.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (getActivity() == null) {
                        return; // the user left (or rotated) while the request ran
                    }

                    if (msg.what == 2) {
                        progressDialog.dismiss();

                        String data = "";


                        // The reply is a single object; wrap it so it parses as an array
                        if (res != null && res.length() > 0) {
                            // Parsing has two levels. The outer reply carries a "data" string that
                            // holds a JSON object's text. For example,
                            // {"data":"{\"status\":\"True\",\"message\":\"OK\"}"} leaves data as
                            // {"status":"True","message":"OK"}.
                            res = "[" + res + "]";
                            try {
                                JSONArray jArray = new JSONArray(res);
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json = null;
                                    json = jArray.getJSONObject(i);
                                    data = json.getString("data");
                                    data = data.trim();
                                }
                            } catch (Exception e2) {
                                // Malformed JSON or a missing "data" key leaves data empty. That
                                // becomes "[]" below, the loop runs zero times, and status stays
                                // empty.
                                data = "";
                            }
                        }

                        // After wrapping, an empty data string becomes "[]", which parses to an
                        // empty array.
                        data = "[" + data + "]";

                        String status = "";
                        String message = "";
                        try {
                            JSONArray jArray = new JSONArray(data);
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject json = null;
                                json = jArray.getJSONObject(i);
                                status = json.getString("status");
                                status = status.trim();

                                message = json.getString("message");
                                message = message.trim();
                            }
                        } catch (Exception e2) {
                            status = "";
                        }

                        // The match ignores case, so "true" and "TRUE" also count as success. Any
                        // other value, including an empty one, goes to the error branch.
                        if (status.equalsIgnoreCase("True")) {

                            Toast.makeText(getActivity(), "Registration done. " + message, Toast.LENGTH_LONG).show();

                            FragmentDMTAddBenificeryGo fragment = new FragmentDMTAddBenificeryGo();
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.container, fragment).addToBackStack(HomeFragment.class.getName()).commitAllowingStateLoss(); // the reply may come after the app went to the background
                        } else {
                            // This shows the server's message. When none was parsed, the toast
                            // text is blank.
                            Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
                        }


                    }

                }
            };
        }.start();
    }

    /**
     * This is the state-list request, with the same dialog, worker-thread and Handler pattern as
     * doRequest. Here "status" and "data" sit at the top level of the reply. "data" is the text of
     * a JSON array whose objects have "state_name" and "state_code".
     */
    private void doRequestState(String apicall) throws Exception {
        final ProgressDialog progressDialog;
        progressDialog = ProgressDialog.show(getActivity(),
                "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            String res = "";

            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(apicall);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }

                System.out.println("res==" + res);
                Message myMessage = Message.obtain();
                myMessage.what = 2;
                Bundle myBundle = new Bundle();
                myBundle.putString("text", "done");
                myMessage.setData(myBundle);

                grpmessageHandler2.sendMessage(myMessage);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (getActivity() == null) {
                        return; // the user left (or rotated) while the request ran
                    }

                    if (msg.what == 2) {

                        // Clearing first means a repeated load replaces the entries instead of
                        // adding to them. It also leaves the list empty whenever this reply fails.
                        statelist.clear();
                        progressDialog.dismiss();
                        // Wrapping happens before the emptiness check, so res is never empty
                        // below. An empty reply becomes "[]", parses to nothing, leaves status
                        // empty and produces "Error to get response.".
                        res = "[" + res + "]";
                        String data = "";
                        String status = "";
                        if (res != null && res.length() > 0) {
                            try {
                                JSONArray jArray = new JSONArray(res);
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json = null;
                                    json = jArray.getJSONObject(i);
                                    status = json.getString("status");
                                    status = status.trim();

                                    data = json.getString("data");
                                    data = data.trim();
                                }
                            } catch (Exception e2) {
                                data = "";
                                status = "";
                                // The toast shows the raw reply, including the added brackets.
                                Toast.makeText(getActivity(), "Error!!! " + res, Toast.LENGTH_LONG).show();
                            }
                        }

                        if (status.equalsIgnoreCase("True")) {
                            try {
                                JSONArray jArray = new JSONArray(data);
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json = null;
                                    json = jArray.getJSONObject(i);
                                    ModelClassStateGo obj = new ModelClassStateGo();

                                    String state_name = json.getString("state_name");
                                    state_name = state_name.trim();
                                    String state_code = json.getString("state_code");
                                    state_code = state_code.trim();

                                    obj.setState_name(state_name);
                                    obj.setState_code(state_code);
                                    statelist.add(obj);
                                }
                            } catch (Exception e2) {
                                // States parsed before the failing entry stay in statelist and
                                // still appear in the spinner.
                                Toast.makeText(getActivity(), e2.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
                        }


                        // A new adapter is built over the same statelist each time the list loads.
                        // It is set even when the list is empty, which leaves the spinner empty.
                        StatePayAdapter orignalAdapter = new StatePayAdapter(getActivity(),
                                R.layout.spinner, statelist);

                        spinstate.setAdapter(orignalAdapter);
                        orignalAdapter.notifyDataSetChanged();


                    }

                }
            };
        }.start();
    }


    /**
     * The host activity is cast to BaseNavigationActivity, so this fragment must be shown inside
     * that activity. The method sets the title and hides both tab bars.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity())
                .getTextViewToolBarTitle().setText(getString(R.string.moneyregister));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /**
     * The closed spinner shows the standard row from the given layout, with the state name.
     * Drop-down rows use a separate layout whose image is hidden.
     */
    public class StatePayAdapter extends ArrayAdapter<ModelClassStateGo> {
        private List<ModelClassStateGo> data;
        private Context activity;
        private LayoutInflater inflater = null;

        /**
         * The spinner argument is the layout resource id that ArrayAdapter inflates in getView.
         */
        public StatePayAdapter(Context applicationContext, int spinner, List<ModelClassStateGo> data1) {
            super(applicationContext, spinner, data1);

            this.activity = applicationContext;
            this.data = data1;

            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            View view = getCustomView(position, convertView, parent);
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // ArrayAdapter inflates or reuses the view from the layout passed to the constructor.
            // The cast requires that layout's root to be a TextView. The state name replaces the
            // item's toString text.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setPadding(0, 5, 0, 5);
            label.setTextColor(Color.parseColor("#000000"));
            label.setText(data.get(position).getState_name());
            return label;
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for every drop-down position, and convertView is not reused.
            View row = inflater.inflate(R.layout.spinnerimage, parent, false);
            String stateName = data.get(position).getState_name();
            TextView label = (TextView) row.findViewById(R.id.spinnerTarget1);
            ImageView imageView = (ImageView) row.findViewById(R.id.imageView11);

            label.setText(stateName);

            // INVISIBLE keeps the image's space in the row, so state names stay aligned as if an
            // icon were present.
            imageView.setVisibility(View.INVISIBLE);

            return row;
        }
    }
}
