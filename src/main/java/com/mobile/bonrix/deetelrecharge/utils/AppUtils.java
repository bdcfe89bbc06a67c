/*
 * Holds app-wide constants and small static helpers: preference key names, web-service URL
 * templates whose angle-bracket tokens mark where values go, one shared wake lock, fragment
 * transition setup, a comma-joiner for string arrays and a connectivity check. The wake lock lives
 * in a single static field, so acquireWakeLock and releaseWakeLock act on the same object for
 * every caller, and acquiring again first releases the lock already held. The non-final static
 * fields such as MOBILE, date, position and the two RECHARGE_REQUEST_ values are process-wide
 * state that any caller can read or overwrite.
 */
package com.mobile.bonrix.deetelrecharge.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;

import androidx.fragment.app.Fragment;

public class AppUtils {

	public static String MOBILE = "";

	/**
	 * The one lock this class manages; it starts null and is set back to null by releaseWakeLock.
	 */
	static PowerManager.WakeLock wakeLock;

	/**
	 * Distinct integer ids, 1 and 2, so the two screens can be told apart by value.
	 */
	public static final int LOGIN_FRAGMENT = 1;
	public static final int HOME_FRAGMENT = 2;

	public static final String PREF = "NewPref";

	public static final String SUB_PROFILE_VIEW_SHARED_PREFERENCE_KEY = "sub_profie_view_shared_preference_key";

	public static final String NewMsg_PREFERENCE = "newmsg";

	public static final String USERID_PREFERENCE = "userid";
	public static final String PASSWORD_PREFERENCE = "password";
	public static final String UN_PREFERENCE = "un_name";
	public static final String UB_PREFERENCE = "ub_balance";
	public static final String UT_PREFERENCE = "";
	public static final String VALIDATE_MOB_PREF = "valimob";
	public static final String LIMIT_AMOUNT_PREF = "limitamount";
	public static final String UN_TYPE = "un_type";
	public static final String UN_AMOUNT = "un_amt";
	public static final String USER_NAME_EDIT_TEXT_PREFERENCE = "username";
	public static final String DMRVerificationCharges_PREF = "DMRVerificationChargespref";

	public static String date = "";
	//	offer json key start
	public static final String WS_KEY_USER_ID = "userID";
	public static final String WS_KEY_PIN = "pinNo";

	//	offer json key end
	public static void acquireWakeLock(Context context) {
		// The field is the only reference this class keeps, so the old lock is released before the
		// field is replaced by a new one.
		if (wakeLock != null)
			wakeLock.release();

		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);

		// FULL_WAKE_LOCK keeps the screen and keyboard lit, ACQUIRE_CAUSES_WAKEUP turns the screen
		// on when the lock is acquired, and ON_AFTER_RELEASE keeps it on a short while after
		// release.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "WakeLock");

		// Acquired with no timeout, so it stays held until releaseWakeLock or the next
		// acquireWakeLock releases it.
		wakeLock.acquire();
	}

	public static void releaseWakeLock() {
		if (wakeLock != null)
			wakeLock.release();
		// Clearing the field makes a second releaseWakeLock call do nothing instead of releasing
		// the same lock again.
		wakeLock = null;
	}

	public static final String SERVER_URL = "https://push-host.example";
	public static final String RECHARGE_REQUEST_URL = "https://recharge-host.example/ReCharge/APIs.aspx?";
	public static final String RECHARGE_REQUEST_URL1 = "https://recharge-host.example/ReCharge/AndroidApi.asmx/";
	/**
	 * Query-string template: <mobile_number> and <message> are tokens to be replaced with real
	 * values, while source is fixed to ANDROID.
	 */
	public static final String RECHARGE_REQUEST_URL_PARAMETERS = "Mob=<mobile_number>&message=<message>&source=ANDROID";

	/**
	 * Complete balance query with two tokens, <mob> and <pin>.
	 */
	public static final String BALANCE_URL = "https://recharge-host.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>";

	public static String RECHARGE_REQUEST_MOBILENO = "";
	public static String RECHARGE_REQUEST_PIN = "";

	public static final String GETCHILD_URL_PARAMETERS = "?Mob=<mobile_number>&pin=<message>&Cmd=GETCHILD&source=ANDROID";
	public static final String OFFER_SUBMIT_URL = "https://recharge-host.example/ReCharge/AndroidApi.asmx";
	public static final String OFFER_IMAGE_URL = "https://recharge-host.example/Recharge";

	public static final String MONEY_TRANSFER_REQUEST_URL = "https://recharge-host.example/ReCharge/moneyTransfer.asmx/";

	public static final String DTH_PAYMENT_REQUEST_URL = "https://recharge-host.example/ReCharge/APIAndroid.aspx";
	/**
	 * Starts with '?', so it is meant to follow a base URL without a query, such as
	 * DTH_PAYMENT_REQUEST_URL.
	 */
	public static final String DTH_PAYMENT_REQUEST_URL_PARAMETERS = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID";

	public static final String OFFER_URL = "https://recharge-host.example/ReCharge/APIAndroid.aspx?Mob=<mobile_number>&pin=<pin>&Cmd=OFFERLIST&source=ANDROID";
	/**
	 * Same shape as the DTH payment parameters plus a <serviceid> token.
	 */
	public static final String DTH_SCHEME_REQUEST_URL_PARAMETERS = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&ServiceId=<serviceid>&source=ANDROID";

	// dmr money transfer API STARTS
	public static final String RegisterCust_DMT3="https://recharge-host.example/ReCharge/GoMoneyTransfer.asmx/RegisterCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&UserName=<cname>&Address=<cadrs>&City=<ccity>&StateCode=<cstcd>&PinCode=<cpincd>";
	 /**
	  * Each money-transfer template below repeats the account's <mobile_number> and <pinno> tokens
	  * and adds the customer's <validation_mobileno> where the call concerns one customer.
	  */
	 public static final String ValidateCust_DMT3="https://recharge-host.example/ReCharge/GoMoneyTransfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>";
	 public static final String AddBeneficiary_DMT3="https://recharge-host.example/ReCharge/GoMoneyTransfer.asmx/AddBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BenName=<bname>&AccountNo=<accno>&IFSC=<ifsccd>";
	 public static final String AddBeneOtp_DMT3="https://recharge-host.example/ReCharge/GoMoneyTransfer.asmx/AddBeneficiaryOTP?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BenName=<bname>&AccountNo=<accno>&IFSC=<ifsccd>&TransactionId=<trid>&OTP=<otp>";
	 public static final String BeneVarify_DMT3="https://recharge-host.example/ReCharge/GoMoneyTransfer.asmx/BeneficiaryVerification?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BenId=<benid>&AccountNo=<accno>&IFSC=<ifsccd>&PinNumber=<pinno2>";
	 public static final String MoneyTrfr_DMT3="https://recharge-host.example/ReCharge/GoMoneyTransfer.asmx/MoneyTransfer?MobileNo=<mobile_number>&PinNo=<pinno>&SenderMobileNo=<validation_mobileno>&Amount=<amnt>&AccountNo=<accno>&IFSC=<ifsccd>&PinNumber=<pinno>&RecipientId=<rcid>&Recipient_Name=<rcname>&BenId=<BenId>";
	 public static final String TransList_DMT3="https://recharge-host.example/ReCharge/GoMoneyTransfer.asmx/TransactionList?MobileNo=<mobile_number>&PinNo=<pinno>&SenderMobileno=<validation_mobileno>";
	 public static final String DmrCharges_DMT3="https://recharge-host.example/ReCharge/GoMoneyTransfer.asmx/DMRCharges?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amt>";
	 public static final String Statelist_DMT3="https://recharge-host.example/ReCharge/GoMoneyTransfer.asmx/StateList?MobileNo=<mobile_number>&PinNo=<pinno>";

	public static final String Check_DMR_StatusGo="https://recharge-host.example/Recharge/MoneyTransfer.asmx/DMRGateWay?MobileNo=<mobile_number>&Pinno=<pinno>";
	/**
	 * Takes a date range through <dt1> and <dt2> and always asks for all gateways.
	 */
	public static final String DMRTRANSLIST_PARAMETERSGO="https://recharge-host.example/ReCharge/AndroidApi.asmx/DMRTransactionListByDateIdandGateWay?MobileNo=<mobile_number>&PinNo=<pinno>&StartDate=<dt1>&EndDate=<dt2>&DMRGateway=All";

	// dmr money transfer ends
	public static final String DOWNLOAD_IMAGE_URL = "https://push-host.example/upload/<cli>/";
	/**
	 * DOWNLOAD_IMAGE_URL carries a <cli> token in its path.
	 */
	public static final String CLIENT_NAME = "NewBonrixMasterDemo";

	/**
	 * Static int, so it starts at 0 and is shared by every caller.
	 */
	public static int position;

	// Intent Service Constants
	public static final String DISPLAY_MESSAGE_ACTION = "com.bonrix.mobilerecharge.airtailallinone.DISPLAY_MESSAGE";

	/**
	 * Sets a 1000 ms fade as the fragment's exit transition.
	 */
	public static void fade(Fragment fragment) {
		Fade fade = new Fade();
		fade.setDuration(1000);
		fragment.setExitTransition(fade);
	}

	/**
	 * Builds the shared-element enter transition from the platform's move transition, waiting 500
	 * ms and then running for 1000 ms.
	 */
	public static void transitionSet(Fragment fragment, Context context) {
		TransitionSet transitionSet = new TransitionSet();
		Transition transition = TransitionInflater.from(context)
				.inflateTransition(android.R.transition.move);
		transitionSet.addTransition(transition);
		transitionSet.setDuration(1000);
		transitionSet.setStartDelay(500);
		fragment.setSharedElementEnterTransition(transitionSet);
	}

	public static void fadeEnter(Fragment fragment) {
		Fade fade = new Fade();
		// The 1500 ms delay equals the 500 ms delay plus 1000 ms run of transitionSet, so this
		// fade starts once that move has finished.
		fade.setStartDelay(1500);
		fade.setDuration(1000);
		fragment.setEnterTransition(fade);
	}

	/**
	 * Joins non-null, non-empty elements with commas; {"a", null, "", "b"} gives "a,b", and an
	 * empty array gives "". A comma goes before every kept element after index 0 whether or not
	 * index 0 was kept, so {"", "b"} gives ",b". A null array throws NullPointerException when its
	 * length is read.
	 */
	public static String arrayToString(String strArray[]) {
		StringBuilder strBuilder = new StringBuilder();

		for (int indexCounter = 0; indexCounter < strArray.length; indexCounter++) {
			if ((indexCounter == 0)) {
				if ((strArray[indexCounter] != null)
						&& (!strArray[indexCounter].equals(""))) {
					strBuilder.append(strArray[indexCounter]);
				}
			} else {
				if ((strArray[indexCounter] != null)
						&& (!strArray[indexCounter].equals(""))) {
					strBuilder.append("," + strArray[indexCounter]);
				}
			}
		}
		return strBuilder.toString();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// False when there is no active network at all, and also when one exists but does not
		// report itself connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
