/*
 * Binds a list of money-transfer transaction records into RecyclerView rows and lets each row
 * raise a complaint, check status, or start an OTP-based refund over HTTP GET. onBindViewHolder
 * fills the row views and wires click listeners that copy the row's ids into shared adapter
 * fields, build a request URL into another field, then start one of four AsyncTask subclasses.
 * Each task reads its URL field on the background thread, returns the raw response text or null,
 * and reports back on the UI thread through toasts or dialogs. The refund path chains tasks:
 * SendRefundOtp opens an OTP dialog whose send button starts SendRefundDetails and whose second
 * button reruns SendRefundOtp.
 */
package com.mobile.bonrix.deetelrecharge.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.model.BenoficiaryTransactionModel;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter whose state is mostly instance fields shared by all rows and all tasks, so a value read
 * by a task is whatever the most recent bind, click or response wrote there.
 */
public class BenificiaryTransactionAdapter extends RecyclerView.Adapter<BenificiaryTransactionAdapter.TransactionHolder> {
    /**
     * Held by reference as passed in; getItemCount reports 0 while it is null.
     */
    List<BenoficiaryTransactionModel> transactionList;
    Context context;
    /**
     * Overwritten on every bind and again on every row click; the tasks and the OTP dialog read
     * transactionId and rechargeId from here rather than from a row.
     */
    String recipientId, recipient_name, accno, ifsc, amount, servicename, rechargeId, transactionId, tstatus;
    Date date;
    View view;
    Dialog otpDialog;
    /**
     * status does double duty: onBindViewHolder writes the display label here, and SendRefundOtp
     * and SendCheckStatus write the server's "Status" value into the same field. Each URL field
     * must be set before its task's execute(), because doInBackground reads it later on a worker
     * thread.
     */
    String status = "", Message, StatusCode, message, complaint_url, checkstatus_url, refund_url, refundSendOtp_url, refund_status, refund_message;
    /**
     * Replaced each time a holder is created, so every task shows and dismisses whichever instance
     * was created most recently.
     */
    ProgressDialog progressDialog;
    String TAG = BenificiaryTransactionAdapter.class.getSimpleName();
    /**
     * Holds the "Data" object of the last status-check response, or null when parsing did not
     * reach it.
     */
    JSONObject object;

    public BenificiaryTransactionAdapter(List<BenoficiaryTransactionModel> transactionList, Context context) {
        this.transactionList = transactionList;
        this.context = context;

    }


    @Override
    public BenificiaryTransactionAdapter.TransactionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row layout's own root layout params are not applied
        // against the RecyclerView. The same progress dialog setup runs for every new holder.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tranaction_row, null);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        return new BenificiaryTransactionAdapter.TransactionHolder(view);
    }

    @Override
    public void onBindViewHolder(BenificiaryTransactionAdapter.TransactionHolder holder, int position) {
        BenoficiaryTransactionModel model = transactionList.get(position);
        recipientId = model.getRecipientId().toString();
        recipient_name = model.getRecipient_name().toString();
        // Takes characters at indexes 6 through 18, thirteen characters, and reads them as epoch
        // milliseconds; a string shorter than 19 characters throws StringIndexOutOfBoundsException
        // and non-digit characters throw NumberFormatException, both escaping the bind.
        date = new Date(Long.parseLong(model.getCreatedDate().toString().substring(6, 19)));
        accno = model.getAccountno().toString();
        ifsc = model.getIfsc().toString();
        amount = model.getAmount().toString();
        servicename = model.getServiceName().toString();
        rechargeId = model.getRechargeId().toString();
        transactionId = model.getTransactionId().toString();
        tstatus = model.getTransactionStatus().toString();

        // Maps the numeric status code to a label: "0" gives Success, "1" Fail, "2" awaited, "3"
        // refund pending, "4" refunded, "7" rejected, and any other value, such as "5", gives
        // Unknown.
        if (tstatus.equalsIgnoreCase("0")) {
            status = "Success";

        } else if (tstatus.equalsIgnoreCase("1")) {
            status = "Fail";

        } else if (tstatus.equalsIgnoreCase("2")) {
            status = "Response Awaited/Initiated";

        } else if (tstatus.equalsIgnoreCase("3")) {
            status = "Refund Pending";

        } else if (tstatus.equalsIgnoreCase("4")) {
            status = "Refunded";

        } else if (tstatus.equalsIgnoreCase("7")) {
            status = "Request Rejected";

        } else {
            status = "Unknown";

        }
        holder.tv_recipientId.setText(recipientId);
        holder.tv_recipientName.setText(recipient_name);
        holder.tv_accNo.setText(accno);
        holder.tv_bankName.setText(model.getBankName());
        holder.tv_ifsc.setText(ifsc);
        holder.tv_amount.setText(amount);
        holder.tv_serviceName.setText(servicename);
        holder.tv_rechargeId.setText(rechargeId);
        holder.tv_transactionId.setText(transactionId);
        holder.tv_status.setText(status);
        // String.valueOf calls Date.toString, which formats in the device's default time zone.
        holder.tv_date.setText(String.valueOf(date));

        // The shared fields are overwritten by every bound row, so keep this row's ids for its clicks
        final String rowRechargeId = rechargeId;
        final String rowTransactionId = transactionId;

        // Copies this row's ids back into the shared fields before building the URL, because the
        // task reads only the fields and another row may have been bound since. The recharge id
        // and credentials go into one message parameter joined by plus signs.
        holder.tv_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    rechargeId = rowRechargeId;
                    transactionId = rowTransactionId;
                    complaint_url = "https://service.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=com+" + rechargeId + "+" + AppUtils.RECHARGE_REQUEST_PIN + "+MoneyTransfer&source=ANDROID";
                    new GetComplainStatus().execute();
                }
            }
        });
        holder.btn_checkstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    rechargeId = rowRechargeId;
                    transactionId = rowTransactionId;
                    // Only the transaction id is trimmed here; the recharge id is sent exactly as
                    // the model returned it.
                    checkstatus_url = "https://service.example/ReCharge/moneyTransfer.asmx/StatusCheck?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&TransactionId=" + transactionId.trim() + "&RechargeId=" + rechargeId;
                    new SendCheckStatus().execute();
                }
            }
        });
        // Starts the refund flow by requesting an OTP; the OTP dialog that follows later reads
        // transactionId and rechargeId from the shared fields set here.
        holder.btn_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    rechargeId = rowRechargeId;
                    transactionId = rowTransactionId;
                    refundSendOtp_url = "https://service.example/ReCharge/moneyTransfer.asmx/RefundResendOTP?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&TransactionId=" + transactionId.trim();
                    new SendRefundOtp().execute();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows instead of a NullPointerException.
        int arr = 0;
        if (transactionList != null) {
            arr = transactionList.size();
        }
        return arr;
    }


    /**
     * Caches every row view once per holder so binding only sets text and listeners. The view ids
     * come from the tranaction_row layout.
     */
    public class TransactionHolder extends RecyclerView.ViewHolder {

        private TextView tv_recipientId, tv_recipientName, tv_accNo, tv_ifsc, tv_bankName, tv_amount, tv_serviceName, tv_rechargeId, tv_transactionId, tv_status, tv_date, tv_complaint;
        private Button btn_checkstatus, btn_refund;


        public TransactionHolder(View itemView) {
            super(itemView);
            tv_recipientId = itemView.findViewById(R.id.tv_recipientId1);
            tv_recipientName = itemView.findViewById(R.id.tv_recipientName1);
            tv_accNo = itemView.findViewById(R.id.tv_accNo1);
            tv_ifsc = itemView.findViewById(R.id.tv_ifsc1);
            tv_bankName = itemView.findViewById(R.id.tv_bankName1);
            tv_amount = itemView.findViewById(R.id.tv_amount1);
            tv_serviceName = itemView.findViewById(R.id.tv_serviceName1);
            tv_rechargeId = itemView.findViewById(R.id.tv_rechargeId1);
            tv_transactionId = itemView.findViewById(R.id.tv_transactionId1);
            tv_status = itemView.findViewById(R.id.tv_status1);
            tv_date = itemView.findViewById(R.id.tv_date1);
            tv_complaint = itemView.findViewById(R.id.tv_complain);
            btn_checkstatus = itemView.findViewById(R.id.btn_checkstatus);
            btn_refund = itemView.findViewById(R.id.btn_refund);


        }
    }

    /**
     * First step of the refund flow: it fetches the OTP-request response and, when Status is
     * "True", opens the OTP entry dialog.
     */
    private class SendRefundOtp extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Returns the full body as a string, or null for an empty body or any IOException.
            // onPostExecute treats null as a network error.
            try {
                // Create URL
                URL endpoint = new URL(refundSendOtp_url);
                // getPath excludes the query string, so the logged text carries no parameters.
                Log.e("refundSendOtp_url : ", endpoint.getPath());
                urlConnection = (HttpURLConnection) endpoint.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                // HttpURLConnection throws IOException here for HTTP error responses such as 404
                // or 500, so those also end in the catch and return null.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(
                        inputStream));

                String line;
                // readLine strips line endings and the loop appends "\n" after each line. For
                // example, a body of two lines "a" and "b" comes back as "a\nb\n".
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                return buffer.toString();
            } catch (IOException e) {
                // Any connection or read failure becomes null instead of reaching the UI thread as
                // an exception.
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {
                // Runs on every return path, including the early null returns, so the connection
                // is released even when the body is empty.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e(TAG, "response : " + s);
            progressDialog.dismiss();
            // A null result shows the generic network-error toast and no dialog is opened.
            if (s == null) {

                Toast.makeText(context, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                // Defaults survive a failed parse. If "Status" is missing, getString throws before
                // either assignment, status stays "" and the error toast shows the default
                // message. If only "Message" is missing, status is set but the default message
                // remains.
                status = "";
                message = "Sorry!! Network Error Please Try Again.";
                try {
                    JSONObject jo = new JSONObject(s);
                    status = jo.getString("Status");
                    message = jo.getString("Message");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
                // Only a case-insensitive "True" opens the OTP dialog; any other value, including
                // the "" default, just shows the message.
                if (status.equalsIgnoreCase("True")) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    // A new dialog is created on each successful response and stored in otpDialog,
                    // replacing the reference to any earlier one.
                    otpDialog = new Dialog(context);
                    otpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View otpView = li.inflate(R.layout.otp, null);
                    otpDialog.setContentView(otpView);
                    otpDialog.setCancelable(true);
                    otpDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    otpDialog.show();
                    final EditText edtotp = (EditText) otpView.findViewById(R.id.edtotp);
                    final Button btnsend = (Button) otpView.findViewById(R.id.btnotpsend);
                    Button btncancel = (Button) otpView.findViewById(R.id.btnotpcancel);
                    btncancel.setText("Resend OTP"); // this dialog's second button resends the OTP
                    // An OTP that is empty after trimming is rejected locally. Otherwise the
                    // verify URL uses the untrimmed transactionId and rechargeId as they stand in
                    // the shared fields at the moment of the click, then starts SendRefundDetails.
                    btnsend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String otp = edtotp.getText().toString().trim();
                            if (otp.length() == 0) {
                                Toast.makeText(context, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                            } else {
                                if (!AppUtils.isNetworkAvailable(context)) {
                                    Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    refund_url = "https://service.example/ReCharge/moneyTransfer.asmx/VerifyCustomer?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&TransactionId=" + transactionId +"&ClientRefferenceId="+rechargeId+ "&OTP=" + otp;
                                    new SendRefundDetails().execute();
                                }
                            }
                        }
                    });

                    // Rebuilds the OTP request URL and runs SendRefundOtp again; on success that
                    // opens a further OTP dialog while this one stays open.
                    btncancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!AppUtils.isNetworkAvailable(context)) {
                                Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                refundSendOtp_url = "https://service.example/ReCharge/moneyTransfer.asmx/RefundResendOTP?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&TransactionId=" + transactionId.trim();
                                new SendRefundOtp().execute();
                            }
                        }
                    });

                } else {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Shows the "Message" inside the response's "Data" object, or a generic toast when the body is
     * missing, unparseable or reports a server exception.
     */
    private class SendCheckStatus extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Same fetch sequence as the other tasks, reading checkstatus_url: a GET whose body is
            // returned with a "\n" after each line, or null on an empty body or IOException.
            try {
                // Create URL
                URL endpoint = new URL(checkstatus_url);
                Log.e("checkstatus_url : ", endpoint.getPath());
                urlConnection = (HttpURLConnection) endpoint.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(
                        inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                return buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e(TAG, "response : " + s);
            if (s == null) {
                progressDialog.dismiss();
                Toast.makeText(context, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                // Reset first so a "Data" object from an earlier check cannot satisfy the null
                // test below after this parse fails.
                object = null;
                try {
                    JSONObject jo = new JSONObject(s);
                    status = jo.getString("Status");
                    message = jo.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);
                    object = jo.getJSONObject("Data");
                    Log.e(TAG, "object  " + object);
                    // optString returns "" when the key is absent, so a "Data" object without
                    // "Message" produces an empty toast rather than an exception.
                    StatusCode = object.optString("StatusCode");
                    Message = object.optString("Message");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
                Log.e(TAG, "object  " + object);
                // The raw text is searched before the parsed object is consulted, so a body
                // mentioning NullReferenceException anywhere gets the generic toast even when
                // "Data" parsed.
                if (s.contains("NullReferenceException")) {
                    Toast.makeText(context, "Something Wrong, Please try again", Toast.LENGTH_SHORT).show();
                } else if (object == null) {
                    Toast.makeText(context, "Something Wrong, Please try again", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
                }


            }
        }
    }

    /**
     * Sends the complaint request and shows the raw response body, unparsed, in an information
     * dialog.
     */
    private class GetComplainStatus extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Fetches complaint_url with the same GET-and-read sequence; a server error status or
            // empty body yields null.
            try {
                // Create URL
                URL endpoint = new URL(complaint_url);
                Log.e("complaint_url : ", endpoint.getPath());
                urlConnection = (HttpURLConnection) endpoint.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(
                        inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                return buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e(TAG, "response : " + s);
            progressDialog.dismiss();

            // Unlike the other tasks there is no null check, so a failed request passes null as
            // the dialog message and the dialog still opens with only its title and OK button.
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("Information").setMessage(s)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            });
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }
    }

    /**
     * Final refund step: submits the OTP through refund_url and reports the server's "Message" in
     * a toast.
     */
    private class SendRefundDetails extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Reads refund_url on the worker thread, so the value is the one set by the most
            // recent OTP send click when this task began.
            try {
                // Create URL
                URL endpoint = new URL(refund_url);
                Log.e("refund_url : ", endpoint.getPath());
                urlConnection = (HttpURLConnection) endpoint.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(
                        inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                return buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e(TAG, "response : " + s);
            progressDialog.dismiss();
            if (s == null) {

                Toast.makeText(context, "Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                // Only the message is reset. refund_status keeps its value from an earlier refund
                // response when parsing fails or "Status" is missing.
                refund_message = "Please Try Again.";
                try {
                    JSONObject jo = new JSONObject(s);
                    refund_status = jo.getString("Status");
                    refund_message = jo.getString("Message");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
                // Both branches show refund_message, so the toast text is the same whether or not
                // the status is "True".
                if ("True".equalsIgnoreCase(refund_status)) {
                    Toast.makeText(context, refund_message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, refund_message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
