/*
 * Shows the current recharge user's child accounts in a searchable list, with buttons that open a
 * transfer or revert screen for one account. onCreateView creates a progress dialog and finds the
 * views. When a network is available it then starts SendChildListRequest, which fetches JSON over
 * HTTP GET on a worker thread and, back on the UI thread, parses its Data array into chldlist.
 * Only a non-empty chldlist gets a ChildListAdapter set on the ListView; until then
 * childListAdapter stays null and search text is ignored. Each keystroke in the search box runs
 * the adapter's filter, which searches the full list and swaps in the rows to show.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.model.ChildListModel;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildListFragment extends Fragment {

    private String TAG = ChildListFragment.class.getSimpleName();

    private ListView listView;

    /**
     * Built in onCreateView and read by the background request, so it must be set before the task
     * is executed, as it is there.
     */
    private String Child_list_url;

    private ProgressDialog progressDialog;

    /**
     * Handed to the adapter as both its shown list and its full list, and refilled by each
     * successful parse.
     */
    private List<ChildListModel> chldlist = new ArrayList<>();

    /**
     * childs detail
     */
    ChildListModel childListModel;

    /**
     * Holds the Status value of the last reply; here it is only logged.
     */
    String status;

    /**
     * child listview adapter
     */
    ChildListAdapter childListAdapter;

    View view;

    EditText et_search;

    /**
     * Creates the fragment with msg stored in its arguments under the key "msg".
     */
    public static ChildListFragment newInstance(String msg) {
        ChildListFragment childlistfra = new ChildListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        childlistfra.setArguments(bundle);
        return childlistfra;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_childlist, container, false);

        // The dialog cannot be cancelled, so the user waits until the request task's onPostExecute
        // dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // The views must be found before the request starts, because onPostExecute sets the
        // adapter on listView.
        initComponents(view);

        // The query carries the mobile number and PIN from AppUtils; the request task logs this
        // URL with the PIN masked.
        Child_list_url = "https://topup-portal.example/ReCharge/AndroidApi.asmx/GetChildDetail?MobileNo="
                + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;


        // Without a network only a toast is shown, and the list stays empty until the view is
        // created again.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available",
                    Toast.LENGTH_SHORT).show();
        } else {
            new SendChildListRequest().execute();
        }

        return view;
    }


    private void initComponents(View view) {

        listView = (ListView) view.findViewById(R.id.ListView01);
        et_search = (EditText) view.findViewById(R.id.EditText01);

        // Only onTextChanged does work, so filtering runs once for every change to the search
        // text.
        et_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // the adapter exists only once the list has been loaded
                if (childListAdapter != null) {
                    childListAdapter.getFilter().filter(s);
                }
            }

        });

    }


    /**
     * List1 is what the ListView shows and List2 is the full list that filtering searches. Both
     * start as the same list object, so until a filter publishes, the shown rows are exactly the
     * list passed in.
     */
    public class ChildListAdapter extends BaseAdapter {
        private Filter fRecords;
        private Context context;
        private List<ChildListModel> List1;
        private List<ChildListModel> List2;
        private LayoutInflater inflater;

        public ChildListAdapter(Context context, List<ChildListModel> List1) {
            this.context = context;
            this.List1 = List1;
            this.List2 = List1;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Counts the shown list, so the row count follows the current filter.
         */
        public int getCount() {
            return List1.size();
        }

        /**
         * Returns the position, not the model; getView reads its model straight from List1.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
         * calls.
         */
        public class ViewHolder {
            public LinearLayout LinearLayout01;
            Button btn_revert;
            Button btn_transfer;
            public TextView nameText;
            public TextView mobileText;
            public TextView balanceText;

        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled convertView already carries its holder from the setTag call below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.childrow1, parent, false);
                holder = new ViewHolder();
                holder.LinearLayout01 = (LinearLayout) convertView.findViewById(R.id.LinearLayout01);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_username1);
                holder.mobileText = (TextView) convertView.findViewById(R.id.tv_number1);
                holder.balanceText = (TextView) convertView.findViewById(R.id.tv_balance1);
                holder.btn_transfer = (Button) convertView.findViewById(R.id.btn_transfer);
                holder.btn_revert = (Button) convertView.findViewById(R.id.btn_revert);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // rm is final so each click listener captures this row's model. The listeners are set
            // again on every bind, which replaces those left on a recycled row by its earlier
            // item.
            final ChildListModel rm = List1.get(position);
            /**
             * set text listview items
             */
            holder.nameText.setText("" + rm.getUserName());
            // As with the name, the "" + prefix makes each value a String, so a null field shows
            // as the text null.
            holder.mobileText.setText("" + rm.getMobileNo());
            holder.balanceText.setText("" + rm.getBalance());

            // Opens TransferFragment with the row's mobile and balance as string arguments and
            // replaces the container content. Adding the step to the back stack lets Back return
            // to this list.
            holder.btn_transfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    TransferFragment transfer = new TransferFragment();

                    Bundle args = new Bundle();
                    Log.e(TAG, "getMobileNo " + rm.getMobileNo());
                    args.putString("mobile", rm.getMobileNo());
                    args.putString("balance", rm.getBalance());
                    transfer.setArguments(args);

                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, transfer).
                            addToBackStack(ChildListFragment.class.getName()).commit();

                }
            });


            // Works like transfer, with the same two argument keys, but opens RevertFragment.
            holder.btn_revert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    RevertFragment revert = new RevertFragment();

                    Bundle args = new Bundle();
                    Log.e(TAG, "getMobileNo " + rm.getMobileNo());
                    args.putString("mobile", rm.getMobileNo());
                    args.putString("balance", rm.getBalance());
                    revert.setArguments(args);

                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, revert).
                            addToBackStack(ChildListFragment.class.getName()).commit();

                }
            });

            return convertView;
        }


        /**
         * The filter is created on first use and then reused for every search.
         */
        public Filter getFilter() {

            if (fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;

        }

        /**
         * performFiltering runs off the UI thread and only reads List2; publishResults assigns
         * List1 on the UI thread, as Filter requires.
         */
        private class RecordFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence filterText) {
                FilterResults results = new FilterResults();

                System.out.println("filter text====" + filterText);
                // Null or empty text brings back the full list. Any other text keeps a child whose
                // mobile number or user name contains it, ignoring case: typing "98" keeps
                // MobileNo "9876543210", and typing "ram" keeps UserName "RAMESH".
                if (filterText != null && filterText.length() != 0) {
                    List<ChildListModel> edgeFact = new ArrayList<ChildListModel>();
                    for (ChildListModel corp : List2) {
                        if (corp.getMobileNo().toUpperCase().contains(filterText.toString().toUpperCase()) || corp.getUserName().toUpperCase().contains(filterText.toString().toUpperCase())) {
                            edgeFact.add(corp);
                        }
                    }
                    results.values = edgeFact;
                    results.count = edgeFact.size();
                } else {
                    System.out.println("---------No need for filter--------");
                    results.values = List2;
                    results.count = List2.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence filterText, FilterResults results) {
                // Both branches do the same thing, so when nothing matches, the list shows zero
                // rows instead of keeping the previous rows.
                if (results.count == 0) {
                    System.out.println("if results.count == 0");
                    List1 = (List<ChildListModel>) results.values;
                    notifyDataSetChanged();
                } else {
                    System.out.println("else results.count == 0");
                    List1 = (List<ChildListModel>) results.values;
                    notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * retrieving data from server
     */
    private class SendChildListRequest extends AsyncTask<Void, Void, String> {

        /**
         * Shows the blocking dialog on the UI thread before the worker starts; this task's
         * onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Returns the whole body with a newline after each line. It returns null when there is no
         * stream, the body is empty or an IOException occurs, and onPostExecute handles every null
         * the same way.
         */
        protected String doInBackground(Void... arg0) {

            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(Child_list_url);

                // the PIN is kept out of the log
                Log.e("Child_list_url : ", Child_list_url.replace("&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN, "&PinNo=****"));

                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                // For an HTTP error status getInputStream throws an IOException, which is caught
                // below and turned into null.
                InputStream stream = connection.getInputStream();

                StringBuffer buffer = new StringBuffer();
                if (stream == null) {
                    return null;
                }

                // No charset is given, so the reader decodes with the platform default charset.
                reader = new BufferedReader(new InputStreamReader(stream));

                String line = "";

                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }
                return buffer.toString();

            } catch (IOException e) {

                Log.e(TAG, "Error :  " + e);
                return null;

            } finally {

                // The finally block runs on every return path, including the early nulls, so an
                // opened connection is disconnected and the reader is closed.
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (final IOException e) {
                    Log.e(TAG, "Error closing stream " + e);
                }
            }
        }

        /**
         * Runs on the UI thread. The dialog is dismissed before the activity check, so it closes
         * even if the fragment was detached meanwhile.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // dismiss progressbar after receiving data from server
            progressDialog.dismiss();
            if (getActivity() == null) return;
            String message;

            if (result != null) {
                try {
                    // Status, Message and Data are required: getString and getJSONArray throw
                    // JSONException when one is missing, which skips the rest of the parse. Each
                    // child's fields use optString, so a missing field becomes an empty string.
                    JSONObject jobj = new JSONObject(result);
                    status = jobj.getString("Status");
                    message = jobj.getString("Message");


                    //getting status from server
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    JSONArray jsonArray = jobj.getJSONArray("Data");
                    // The list is cleared only after Data has been found, so a reply without Data
                    // keeps the previous entries.
                    chldlist.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsnobject = jsonArray.getJSONObject(i);

                        String UserName = jsnobject.optString("UserName");

                        String MobileNo = jsnobject.optString("MobileNo");

                        String Balance = jsnobject.optString("Balance");

                        //string value put in model to list

                        childListModel = new ChildListModel();
                        childListModel.setUserName(UserName);
                        childListModel.setMobileNo(MobileNo);
                        childListModel.setBalance(Balance);
                        chldlist.add(childListModel);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // An empty result sets no adapter, so the search box stays inactive. Each non-empty
            // load builds a new adapter over chldlist, and that drops any earlier filter.
            if (chldlist.size() > 0) {
                childListAdapter = new ChildListAdapter(getActivity(),
                        chldlist);
                /**
                 * set adapter to listview
                 */
                listView.setAdapter(childListAdapter);
            }


        }

    }


}
