package stubserver;

import static stubserver.ReplacementServer.date;
import static stubserver.ReplacementServer.json;
import static stubserver.ReplacementServer.obj;
import static stubserver.Store.money;
import static stubserver.Store.round;

import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands for the money-transfer (DMT) part of the recharge server, one store for both of the app's flows:
 * the "Go" API ({@code /ReCharge/GoMoneyTransfer.asmx/*}, {@code MoneyTransfer.asmx/DMRGateWay},
 * {@code AndroidApi.asmx/DMRTransactionListByDateIdandGateWay}; lowercase nested status/message/data) and the
 * old API ({@code /ReCharge/moneyTransfer.asmx/*}; "True"/"False" Status/Message/Data), plus the bank the
 * money goes to. Replies are computed from the state below, in the formats the app's parsers read.
 * <ul>
 * <li>The GO gateway (Go flow): active or not, and the account-verification charge.</li>
 * <li>Senders (customers, by mobile): registered at once (Go) or after the OTP sent to them (old); each may
 * send {@link #monthlyLimit} a calendar month, used up by its successful transfers.</li>
 * <li>Beneficiaries: added with the OTP the server sent for that add (Go) or at once (old); verified
 * against the bank's books for the verification charge; deleted.</li>
 * <li>Transfers: at most Rs.5000 each, charged 1% (at least Rs.10); refused above the retailer's balance or
 * the sender's remaining limit. Amount and charge leave the balance through the Store's ledger with the
 * transfer's RechargeId as ref (so the command gateway's complaint "com &lt;RechargeId&gt;" accepts it). The
 * bank credits accounts in its books (with the right IFSC where the bank needs one); otherwise the transfer
 * waits for a refund, which the sender confirms with an OTP and which returns amount and charge.</li>
 * <li>OTPs are sent through {@link Sms} (a test reads them with {@code Sms.lastOtp(mobile)}).</li>
 * </ul>
 * Demo state: banks SBI, HDFC, ICICI, PNB (see {@link #BANKS}); accounts in the bank's books: SBI 30001234567
 * (RAMESH KUMAR), HDFC 50100123456789 (SUNITA SHARMA, IFSC HDFC0000123), ICICI 123401234567 (AMIT PATEL, IFSC
 * ICIC0001234), PNB 1234000100012345 (PRIYA SINGH); sender 9876500001 (Suresh Verma) registered with the
 * verified SBI beneficiary RAMESH KUMAR. Every other sender mobile is unregistered. {@link #openAccount}
 * adds accounts to the bank's books.
 */
public class MoneyTransfer {

    /** A bank: short code, name, IFSC prefix, IFSC of its central branch, and what its API offers. */
    static final class Bank {
        final String code, name, ifscPrefix, centralIfsc;
        final boolean verification, ifscRequired;

        Bank(String code, String name, String ifscPrefix, String centralIfsc, boolean verification, boolean ifscRequired) {
            this.code = code;
            this.name = name;
            this.ifscPrefix = ifscPrefix;
            this.centralIfsc = centralIfsc;
            this.verification = verification;
            this.ifscRequired = ifscRequired;
        }
    }

    static final List<Bank> BANKS = List.of(
            new Bank("SBI", "State Bank of India", "SBIN", "SBIN0000001", true, false),
            new Bank("HDFC", "HDFC Bank", "HDFC", "HDFC0000001", true, true),
            new Bank("ICICI", "ICICI Bank", "ICIC", "ICIC0000001", false, true),
            new Bank("PNB", "Punjab National Bank", "PUNB", "PUNB0000100", false, false));

    static final String[][] STATES = {
            {"Delhi", "DL"}, {"Gujarat", "GJ"}, {"Karnataka", "KA"}, {"Madhya Pradesh", "MP"},
            {"Maharashtra", "MH"}, {"Punjab", "PB"}, {"Rajasthan", "RJ"}, {"Tamil Nadu", "TN"},
            {"Uttar Pradesh", "UP"}, {"West Bengal", "WB"}};

    static final double MAX_PER_TRANSFER = 5000;

    /** An account in the bank's books. */
    static final class Account {
        final Bank bank;
        final String number, ifsc, holder;

        Account(Bank bank, String number, String ifsc, String holder) {
            this.bank = bank;
            this.number = number;
            this.ifsc = ifsc;
            this.holder = holder;
        }
    }

    static final class Sender {
        final String mobile;
        String name, address = "", city = "", stateCode = "", pincode = "";
        boolean registered;
        String registrationOtp;

        Sender(String mobile) {
            this.mobile = mobile;
        }
    }

    static final class Beneficiary {
        final String id, sender, name, mobile, account, ifsc;
        final Bank bank;
        boolean verified;

        Beneficiary(String id, String sender, String name, String mobile, Bank bank, String account, String ifsc) {
            this.id = id;
            this.sender = sender;
            this.name = name;
            this.mobile = mobile;
            this.bank = bank;
            this.account = account;
            this.ifsc = ifsc;
        }
    }

    /** A Go beneficiary add waiting for its OTP. */
    static final class PendingAdd {
        final String transId, sender, name, account, ifsc, otp;
        final Bank bank;

        PendingAdd(String transId, String sender, String name, Bank bank, String account, String ifsc, String otp) {
            this.transId = transId;
            this.sender = sender;
            this.name = name;
            this.bank = bank;
            this.account = account;
            this.ifsc = ifsc;
            this.otp = otp;
        }
    }

    /** Transfer states with the codes of the old API and of the Go API, and the old API's text. */
    enum Status {
        SUCCESS("0", "7", "Success"),
        REFUND_PENDING("3", "6", "Refund Pending"),
        REFUNDED("4", "6", "Refunded");

        final String oldCode, goCode, text;

        Status(String oldCode, String goCode, String text) {
            this.oldCode = oldCode;
            this.goCode = goCode;
            this.text = text;
        }
    }

    static final class Transfer {
        String id, rechargeId, transactionId, bankRef = "", retailer, sender, gateway, channel;
        String benId, benName, benMobile, account, bankName, ifsc;
        Bank bank;
        double amount, charge;
        long created;
        Status status;
        String refundOtp;
    }

    // Settings a test may change.
    public boolean goActive = true;
    public double verificationCharge = 3.00;
    public double monthlyLimit = 25000;

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Sender> senders = new LinkedHashMap<>();
    final Map<String, Beneficiary> beneficiaries = new LinkedHashMap<>();
    final Map<String, PendingAdd> pendingAdds = new LinkedHashMap<>();
    /** sender|bank|account of accounts verified for a sender. */
    final List<String> verified = new ArrayList<>();
    final List<Transfer> transfers = new ArrayList<>();
    private int seq = 1000;

    public MoneyTransfer() {
        Sms.clear();
        openAccount("SBI", "30001234567", "SBIN0001234", "RAMESH KUMAR");
        openAccount("HDFC", "50100123456789", "HDFC0000123", "SUNITA SHARMA");
        openAccount("ICICI", "123401234567", "ICIC0001234", "AMIT PATEL");
        openAccount("PNB", "1234000100012345", "PUNB0123400", "PRIYA SINGH");
        Sender s = new Sender("9876500001");
        s.name = "Suresh Verma";
        s.address = "12 Station Road";
        s.city = "Ahmedabad";
        s.stateCode = "GJ";
        s.pincode = "380001";
        s.registered = true;
        senders.put(s.mobile, s);
        Beneficiary b = new Beneficiary(nextId(), s.mobile, "RAMESH KUMAR", s.mobile, bank("SBI"),
                "30001234567", "SBIN0001234");
        b.verified = true;
        beneficiaries.put(b.id, b);
        verified.add(s.mobile + "|SBI|30001234567");
    }

    /** Puts an account into the bank's books (so that verification finds it and transfers to it succeed). */
    public void openAccount(String bankCode, String number, String ifsc, String holder) {
        Bank bank = bank(bankCode);
        accounts.put(bank.code + "|" + number, new Account(bank, number, ifsc, holder));
    }

    // ------------------------------------------------------------------ dispatch

    /** Serves a money-transfer path; null when the path is not a money-transfer one. */
    public static String handle(Store store, String path, Map<String, String> params) {
        String p = path.toLowerCase(Locale.ROOT);
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        int slash = p.lastIndexOf('/');
        if (slash < 0) {
            return null;
        }
        String service = p.substring(0, slash);
        String method = p.substring(slash + 1);
        Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null) {
                q.put(e.getKey().trim(), e.getValue() == null ? "" : e.getValue().trim());
            }
        }
        synchronized (store) {
            MoneyTransfer mt = store.mt;
            switch (service) {
                case "/recharge/gomoneytransfer.asmx":
                    return mt.go(store, method, q);
                case "/recharge/moneytransfer.asmx":
                    return mt.old(store, method, q);
                case "/recharge/androidapi.asmx":
                    return method.equals("dmrtransactionlistbydateidandgateway") ? mt.dmrTransactionList(store, q) : null;
                default:
                    return null;
            }
        }
    }

    // ------------------------------------------------------------------ Go API

    private String go(Store store, String method, Map<String, String> q) {
        Store.User u = store.auth(v(q, "MobileNo"), v(q, "PinNo"));
        switch (method) {
            case "validatecustomer":
                return goValidate(u, q);
            case "statelist":
                return goStates(u);
            case "registercustomer":
                return goRegister(u, q);
            case "addbeneficiary":
                return goAddBeneficiary(u, q);
            case "addbeneficiaryotp":
                return goAddBeneficiaryOtp(u, q);
            case "beneficiaryverification":
                return goVerify(store, u, q);
            case "dmrcharges":
                return goCharges(u, q);
            case "moneytransfer":
                return goTransfer(store, u, q);
            case "transactionlist":
                return goTransactions(store, u, q);
            default:
                return null;
        }
    }

    /** A Go failure, with the message at both levels (some screens read the outer, some the inner one). */
    private static String goFail(String message) {
        return json(obj("status", "False", "message", message, "data", obj("status", "False", "message", message)));
    }

    /** The reason a Go call can't go on, or null. */
    private String goRefusal(Store.User u) {
        if (u == null) {
            return "Invalid Mobile Number or PIN";
        }
        if (!goActive) {
            return "Money Transfer is not Active.";
        }
        return null;
    }

    private String goValidate(Store.User u, Map<String, String> q) {
        String refusal = goRefusal(u);
        if (refusal != null) {
            return json(obj("status", "False", "message", refusal));
        }
        String mobile = v(q, "MobileNumber");
        if (!isMobile(mobile)) {
            return json(obj("status", "False", "message", "Invalid Mobile Number"));
        }
        Sender s = senders.get(mobile);
        if (s == null || !s.registered) {
            return json(obj("status", "True", "message", "Customer not registered",
                    "data", obj("status", "False", "message", "Customer not registered")));
        }
        List<Object> list = new ArrayList<>();
        for (Beneficiary b : beneficiariesOf(mobile)) {
            list.add(obj("beneficiary_id", b.id, "beneficiary_name", b.name, "beneficiary_account_no", b.account,
                    "beneficiary_ifsc_code", b.ifsc, "is_active", "1", "is_verified", b.verified ? "1" : "0",
                    "verification_available", b.bank.verification ? "1" : "0", "delete_available", "1",
                    "disabled_available", "0", "enable_available", "0"));
        }
        return json(obj("status", "True", "message", "Customer found",
                "data", obj("status", "True", "message", "Customer " + s.name,
                        "data", obj("remaining_limit", money(remaining(s)), "beneficiary", list))));
    }

    private String goStates(Store.User u) {
        if (u == null) {
            return json(obj("status", "False", "message", "Invalid Mobile Number or PIN", "data", new ArrayList<>()));
        }
        List<Object> list = new ArrayList<>();
        for (String[] st : STATES) {
            list.add(obj("state_name", st[0], "state_code", st[1]));
        }
        return json(obj("status", "True", "message", "State list", "data", list));
    }

    private String goRegister(Store.User u, Map<String, String> q) {
        String refusal = goRefusal(u);
        if (refusal != null) {
            return goFail(refusal);
        }
        String mobile = v(q, "MobileNumber");
        String name = v(q, "UserName");
        String stateCode = v(q, "StateCode");
        String pincode = v(q, "PinCode");
        String error = !isMobile(mobile) ? "Invalid Mobile Number"
                : name.isEmpty() ? "Invalid Name"
                : v(q, "Address").isEmpty() ? "Invalid Address"
                : v(q, "City").isEmpty() ? "Invalid City"
                : stateName(stateCode) == null ? "Invalid State"
                : !pincode.matches("\\d{6}") ? "Invalid Pincode" : null;
        if (error != null) {
            return goFail(error);
        }
        Sender s = senders.computeIfAbsent(mobile, Sender::new);
        if (s.registered) {
            return goFail("Customer already registered");
        }
        s.name = name;
        s.address = v(q, "Address");
        s.city = v(q, "City");
        s.stateCode = stateCode;
        s.pincode = pincode;
        s.registered = true;
        s.registrationOtp = null;
        String message = "Customer " + name + " registered. Monthly limit Rs." + money(monthlyLimit);
        return json(obj("status", "True", "message", message, "data", obj("status", "True", "message", message)));
    }

    private String goAddBeneficiary(Store.User u, Map<String, String> q) {
        String refusal = goRefusal(u);
        if (refusal != null) {
            return goFail(refusal);
        }
        String mobile = v(q, "MobileNumber");
        String name = v(q, "BenName");
        String account = v(q, "AccountNo");
        String ifsc = v(q, "IFSC").toUpperCase(Locale.ROOT);
        Sender s = senders.get(mobile);
        Bank bank = bankOfIfsc(ifsc);
        String error = s == null || !s.registered ? "Customer not registered"
                : name.length() < 2 ? "Invalid Beneficiary Name"
                : !account.matches("\\d{6,20}") ? "Invalid Account Number"
                : bank == null ? "Invalid IFSC Code"
                : findBeneficiary(mobile, bank, account) != null ? "Beneficiary already exists" : null;
        if (error != null) {
            return goFail(error);
        }
        String transId = "BA" + nextId();
        String otp = Sms.sendOtp(mobile, "adding beneficiary " + name + " (A/c " + account + ")");
        pendingAdds.put(transId, new PendingAdd(transId, mobile, name, bank, account, ifsc, otp));
        return json(obj("status", "True", "message", "OTP sent",
                "data", obj("status", "True", "message", "OTP sent",
                        "data", obj("status", "1", "message", "OTP sent to " + mobile + ".", "otp_status", "1",
                                "remarks", "Enter the OTP to add the beneficiary.", "trans_id", transId))));
    }

    private String goAddBeneficiaryOtp(Store.User u, Map<String, String> q) {
        String refusal = goRefusal(u);
        if (refusal != null) {
            return goFail(refusal);
        }
        PendingAdd add = pendingAdds.get(v(q, "TransactionId"));
        if (add == null) {
            return goFail("Invalid Transaction Id");
        }
        if (!add.sender.equals(v(q, "MobileNumber"))) {
            return goFail("Invalid Mobile Number");
        }
        if (!add.otp.equals(v(q, "OTP"))) {
            return goFail("Invalid OTP");
        }
        pendingAdds.remove(add.transId);
        Beneficiary b = new Beneficiary(nextId(), add.sender, add.name, add.sender, add.bank, add.account, add.ifsc);
        b.verified = verified.contains(add.sender + "|" + add.bank.code + "|" + add.account);
        beneficiaries.put(b.id, b);
        String message = "Beneficiary " + b.name + " added successfully.";
        return json(obj("status", "True", "message", message, "data", obj("status", "True", "message", message)));
    }

    private String goVerify(Store store, Store.User u, Map<String, String> q) {
        String refusal = goRefusal(u);
        if (refusal == null && !v(q, "PinNumber").equals(u.pin)) {
            refusal = "Invalid PIN";
        }
        if (refusal != null) {
            return goFail(refusal);
        }
        Beneficiary b = beneficiaries.get(v(q, "BenId"));
        if (b == null || !b.sender.equals(v(q, "MobileNumber"))) {
            return goFail("Beneficiary not found");
        }
        if (b.verified) {
            return goFail("Beneficiary already verified");
        }
        String result = verifyAccount(store, u, b.sender, b.bank, b.account, b.ifsc);
        if (result.startsWith("!")) {
            return goFail(result.substring(1));
        }
        b.verified = true;
        String message = "Beneficiary verified. Account holder: " + result + ". Charge Rs." + money(verificationCharge);
        return json(obj("status", "True", "message", message,
                "data", obj("status", "True", "message", message, "data", obj("recipient_name", result))));
    }

    private String goCharges(Store.User u, Map<String, String> q) {
        if (u == null) {
            return json(obj("DMRCharge", "0.00", "Message", "Invalid Mobile Number or PIN"));
        }
        double amount = parseAmount(v(q, "Amount"));
        if (amount <= 0) {
            return json(obj("DMRCharge", "0.00", "Message", "Invalid Amount"));
        }
        return json(obj("DMRCharge", money(charge(amount)), "Message", "DMR Charge"));
    }

    private String goTransfer(Store store, Store.User u, Map<String, String> q) {
        String refusal = goRefusal(u);
        if (refusal == null && !v(q, "PinNumber").equals(u.pin)) {
            refusal = "Invalid PIN";
        }
        if (refusal != null) {
            return json(obj("Status", "False", "Message", refusal));
        }
        String senderMobile = v(q, "SenderMobileNo");
        String benId = v(q, "BenId").isEmpty() ? v(q, "RecipientId") : v(q, "BenId");
        Beneficiary b = beneficiaries.get(benId);
        if (b == null || !b.sender.equals(senderMobile)) {
            return json(obj("Status", "False", "Message", "Beneficiary not found"));
        }
        Object[] r = transfer(store, u, b, v(q, "Amount"), "IMPS", "GO");
        Transfer t = (Transfer) r[1];
        return json(obj("Status", t != null && t.status != Status.REFUND_PENDING ? "True" : "False",
                "Message", r[0], "RechargeId", t == null ? "" : t.rechargeId));
    }

    private String goTransactions(Store store, Store.User u, Map<String, String> q) {
        if (u == null) {
            return json(obj("status", "False", "message", "Invalid Mobile Number or PIN", "data", new ArrayList<>()));
        }
        String sender = v(q, "SenderMobileno");
        List<Object> list = new ArrayList<>();
        for (Transfer t : transfers) {
            if (t.sender.equals(sender)) {
                list.add(goRow(store, t));
            }
        }
        return json(obj("status", "True", "message", list.size() + " transactions", "data", list));
    }

    /** The retailer's transfers created between StartDate and EndDate (yyyy-MM-dd, both included). */
    private String dmrTransactionList(Store store, Map<String, String> q) {
        Store.User u = store.auth(v(q, "MobileNo"), v(q, "PinNo"));
        if (u == null) {
            return json(obj("Status", "False", "Message", "Invalid Mobile Number or PIN", "Data", new ArrayList<>()));
        }
        LocalDate from, to;
        try {
            from = LocalDate.parse(v(q, "StartDate"));
            to = LocalDate.parse(v(q, "EndDate"));
        } catch (Exception e) {
            return json(obj("Status", "False", "Message", "Invalid Date", "Data", new ArrayList<>()));
        }
        String gateway = v(q, "DMRGateway");
        List<Object> list = new ArrayList<>();
        for (Transfer t : transfers) {
            LocalDate day = Instant.ofEpochMilli(t.created).atZone(ZoneId.systemDefault()).toLocalDate();
            if (t.retailer.equals(u.mobile) && !day.isBefore(from) && !day.isAfter(to)
                    && (gateway.isEmpty() || gateway.equalsIgnoreCase("All") || gateway.equalsIgnoreCase(t.gateway))) {
                list.add(goRow(store, t));
            }
        }
        return json(obj("Status", "True", "Message", list.size() + " transactions", "Data", list));
    }

    private Map<String, Object> goRow(Store store, Transfer t) {
        String[] chain = chain(store, t.retailer);
        Store.User r = store.user(t.retailer);
        return obj("Id", t.id, "MobileNo", t.sender, "RecipientId", t.benId, "recipient_mobile", t.benMobile,
                "recipient_name", t.benName, "accountno", t.account, "bankName", t.bankName, "ifsc", t.ifsc,
                "Amount", money(t.amount), "ServiceId", serviceId(t), "ServiceName", t.channel,
                "MdsId", chain[0], "MDSName", chain[1], "DistId", chain[2], "DistName", chain[3],
                "CreatedBy", t.retailer, "CreateByUserName", r == null ? "" : r.name,
                "CreatedDate", date(t.created), "RechargeId", t.rechargeId, "TransactionId", t.transactionId,
                "BankRefrenceNo", t.bankRef, "TransactionStatus", t.status.goCode, "recipient_id_type", "acc_ifsc");
    }

    // ------------------------------------------------------------------ old API

    private String old(Store store, String method, Map<String, String> q) {
        Store.User u = store.auth(v(q, "MobileNo"), v(q, "PinNo"));
        if (method.equals("dmrgateway")) {
            return gateways(u);
        }
        boolean knownMethod = List.of("registercustomer", "verifycustomer", "resendotp", "banklist",
                "allbankdetailbyekoapi", "verifyaccount", "addbeneficiary", "allbeneficiary", "deletebeneficiary",
                "transfermoney", "transactionlist", "statuscheck", "refundresendotp").contains(method);
        if (!knownMethod) {
            return null;
        }
        if (u == null) {
            return oldReply(false, "Invalid Mobile Number or PIN", oldData(false, "Invalid Mobile Number or PIN"));
        }
        switch (method) {
            case "registercustomer":
                return oldRegister(q);
            case "verifycustomer":
                return v(q, "TransactionId").isEmpty() ? oldVerifyCustomer(q) : oldRefund(store, u, q);
            case "resendotp":
                return oldResendOtp(q);
            case "banklist":
                return bankList();
            case "allbankdetailbyekoapi":
                return bankDetail(q);
            case "verifyaccount":
                return oldVerifyAccount(store, u, q);
            case "addbeneficiary":
                return oldAddBeneficiary(q);
            case "allbeneficiary":
                return oldBeneficiaries(q);
            case "deletebeneficiary":
                return oldDelete(q);
            case "transfermoney":
                return oldTransfer(store, u, q);
            case "transactionlist":
                return oldTransactions(q);
            case "statuscheck":
                return statusCheck(q);
            default:
                return refundOtp(u, q);
        }
    }

    /** The gateways, a top-level array. */
    private String gateways(Store.User u) {
        if (u == null) {
            return json(obj("Status", "False", "Message", "Invalid Mobile Number or PIN"));
        }
        List<Object> list = new ArrayList<>();
        list.add(obj("DMRGatewayName", "GO", "IsActive", goActive, "DMRVerificationCharges", money(verificationCharge)));
        return json(list);
    }

    private static Map<String, Object> oldData(boolean ok, String message) {
        return obj("Status", ok ? "True" : "False", "Message", message);
    }

    private static String oldReply(boolean ok, String message, Object data) {
        return json(obj("Status", ok ? "True" : "False", "Message", message, "Data", data));
    }

    private static String oldResult(boolean ok, String message) {
        return oldReply(ok, message, oldData(ok, message));
    }

    private String oldRegister(Map<String, String> q) {
        String mobile = v(q, "MobileNumber");
        String name = v(q, "Name");
        if (!isMobile(mobile)) {
            return oldResult(false, "Invalid Mobile Number");
        }
        if (name.isEmpty()) {
            return oldResult(false, "Invalid Name");
        }
        Sender s = senders.computeIfAbsent(mobile, Sender::new);
        if (s.registered) {
            return oldResult(false, "Customer already registered");
        }
        s.name = name;
        s.registrationOtp = Sms.sendOtp(mobile, "opening your money transfer wallet");
        return oldResult(true, "OTP sent to " + mobile);
    }

    private String oldVerifyCustomer(Map<String, String> q) {
        Sender s = senders.get(v(q, "MobileNumber"));
        if (s == null || s.registrationOtp == null) {
            return oldResult(false, s != null && s.registered ? "Customer already registered" : "No registration pending");
        }
        if (!s.registrationOtp.equals(v(q, "OTP"))) {
            return oldResult(false, "Invalid OTP");
        }
        s.registrationOtp = null;
        s.registered = true;
        return oldResult(true, "Customer verified, wallet opened");
    }

    private String oldResendOtp(Map<String, String> q) {
        Sender s = senders.get(v(q, "MobileNumber"));
        if (s == null || s.registrationOtp == null) {
            return oldResult(false, "No registration pending");
        }
        s.registrationOtp = Sms.sendOtp(s.mobile, "opening your money transfer wallet");
        return oldResult(true, "OTP sent again to " + s.mobile);
    }

    private String bankList() {
        List<Object> list = new ArrayList<>();
        for (Bank b : BANKS) {
            list.add(obj("BankName", b.name, "ShortCode", b.code));
        }
        return oldReply(true, "Bank list", list);
    }

    /** What the bank's API offers: Data1 = account verification, Data2 = IFSC needed. */
    private String bankDetail(Map<String, String> q) {
        Bank b = bankOfCode(v(q, "BankCode"));
        if (b == null) {
            return json(obj("Status", "False", "Message", "Invalid Bank Code",
                    "Data1", oldData(false, "Invalid Bank Code"), "Data2", oldData(false, "Invalid Bank Code")));
        }
        return json(obj("Status", "True", "Message", b.name,
                "Data1", oldData(b.verification, b.verification ? "Account verification available" : "Account verification not available"),
                "Data2", oldData(b.ifscRequired, b.ifscRequired ? "IFSC Code required" : "IFSC Code not required")));
    }

    private String oldVerifyAccount(Store store, Store.User u, Map<String, String> q) {
        Bank b = bankOfCode(v(q, "BankCode"));
        String account = v(q, "AccountNo");
        String ifsc = v(q, "IfscCode").toUpperCase(Locale.ROOT);
        String result = b == null ? "!Invalid Bank Code" : verifyAccount(store, u, v(q, "MobileNumber"), b, account, ifsc);
        boolean ok = !result.startsWith("!");
        String message = ok ? "Account verified. Charge Rs." + money(verificationCharge) : result.substring(1);
        Account a = ok ? accounts.get(b.code + "|" + account) : null;
        return oldReply(ok, message, obj("Status", ok ? "True" : "False", "Message", message,
                "RecipientName", ok ? result : "", "IFSC", a == null ? ifsc : a.ifsc));
    }

    private String oldAddBeneficiary(Map<String, String> q) {
        String sender = v(q, "CustomerMobileNo").isEmpty() ? v(q, "MobileNumber") : v(q, "CustomerMobileNo");
        Sender s = senders.get(sender);
        Bank bank = bankOfCode(v(q, "BankCode"));
        String account = v(q, "AccountNo");
        String name = v(q, "Name");
        String ifsc = v(q, "IfscCode").toUpperCase(Locale.ROOT);
        if (bank != null && ifsc.isEmpty() && !bank.ifscRequired) {
            Account known = accounts.get(bank.code + "|" + account);
            ifsc = known != null ? known.ifsc : bank.centralIfsc;
        }
        String error = s == null || !s.registered ? "Customer not registered"
                : bank == null ? "Invalid Bank"
                : name.isEmpty() ? "Invalid Beneficiary Name"
                : !account.matches("\\d{6,20}") ? "Invalid Account Number"
                : ifsc.isEmpty() ? "IFSC Code required"
                : !bank.equals(bankOfIfsc(ifsc)) ? "Invalid IFSC Code"
                : findBeneficiary(sender, bank, account) != null ? "Beneficiary already exists" : null;
        if (error != null) {
            return oldResult(false, error);
        }
        String mobile = v(q, "MobileNumber").isEmpty() ? sender : v(q, "MobileNumber");
        Beneficiary b = new Beneficiary(nextId(), sender, name, mobile, bank, account, ifsc);
        b.verified = verified.contains(sender + "|" + bank.code + "|" + account);
        beneficiaries.put(b.id, b);
        return oldReply(true, "Beneficiary added", obj("Status", "True", "Message", "Beneficiary " + name + " added",
                "RecipientId", b.id));
    }

    private String oldBeneficiaries(Map<String, String> q) {
        String mobile = v(q, "MobileNumber");
        Sender s = senders.get(mobile);
        if (s == null || !s.registered) {
            return oldReply(false, "Customer not registered",
                    obj("Status", "False", "Message", "Customer not registered", "Data", new ArrayList<>()));
        }
        List<Object> list = new ArrayList<>();
        for (Beneficiary b : beneficiariesOf(mobile)) {
            list.add(obj("is_verified", b.verified ? "1" : "0", "recipient_id", b.id, "recipient_mobile", b.mobile,
                    "recipient_name", b.name, "account", b.account, "ifsc_status", b.bank.ifscRequired ? "2" : "1",
                    "bank", b.bank.name, "ifsc", b.ifsc, "available_channel", "0", "recipient_id_type", "acc_ifsc"));
        }
        return oldReply(true, list.size() + " beneficiaries",
                obj("Status", "True", "Message", list.size() + " beneficiaries", "Data", list));
    }

    /** The sender's (MobileNumber) beneficiary recipientid. */
    private String oldDelete(Map<String, String> q) {
        Beneficiary b = beneficiaries.get(v(q, "recipientid"));
        if (b == null || !b.sender.equals(v(q, "MobileNumber"))) {
            return oldResult(false, "Beneficiary not found");
        }
        beneficiaries.remove(b.id);
        return oldResult(true, "Beneficiary " + b.name + " deleted");
    }

    /** No sender mobile: the sender is the recipient's owner. */
    private String oldTransfer(Store store, Store.User u, Map<String, String> q) {
        Beneficiary b = beneficiaries.get(v(q, "recipientid"));
        if (b == null) {
            return oldResult(false, "Beneficiary not found");
        }
        String channel = v(q, "Channel");
        if (!channel.equals("1") && !channel.equals("2")) {
            return oldResult(false, "Invalid Channel");
        }
        Object[] r = transfer(store, u, b, v(q, "Amount"), channel.equals("1") ? "NEFT" : "IMPS", "EKO");
        Transfer t = (Transfer) r[1];
        boolean ok = t != null && t.status != Status.REFUND_PENDING;
        return oldReply(ok, (String) r[0], obj("Status", ok ? "True" : "False", "Message", r[0],
                "RechargeId", t == null ? "" : t.rechargeId));
    }

    private String oldTransactions(Map<String, String> q) {
        String mobile = v(q, "MobileNumber");
        List<Object> list = new ArrayList<>();
        for (Transfer t : transfers) {
            if (t.sender.equals(mobile)) {
                list.add(obj("Id", t.id, "MobileNo", t.sender, "RecipientId", t.benId, "recipient_name", t.benName,
                        "accountno", t.account, "bankName", t.bankName, "recipient_id_type", "acc_ifsc",
                        "ifsc", t.ifsc, "Amount", money(t.amount), "ServiceId", serviceId(t),
                        "ServiceName", t.channel, "CreatedDate", date(t.created), "RechargeId", t.rechargeId,
                        "TransactionId", t.transactionId, "TransactionStatus", t.status.oldCode));
            }
        }
        return oldReply(true, list.size() + " transactions", list);
    }

    /** The transfer's state. */
    private String statusCheck(Map<String, String> q) {
        Transfer t = findTransfer(v(q, "RechargeId"), v(q, "TransactionId"));
        if (t == null) {
            return oldReply(false, "Transaction not found", obj("StatusCode", "", "Message", "Transaction not found"));
        }
        return oldReply(true, "Transaction " + t.rechargeId,
                obj("StatusCode", t.status.oldCode, "Message", "Transaction " + t.status.text));
    }

    /** Sends the sender an OTP that confirms the refund of a transfer the bank did not credit. */
    private String refundOtp(Store.User u, Map<String, String> q) {
        Transfer t = findTransfer("", v(q, "TransactionId"));
        if (t == null || !t.retailer.equals(u.mobile)) {
            return json(obj("Status", "False", "Message", "Transaction not found"));
        }
        if (t.status != Status.REFUND_PENDING) {
            return json(obj("Status", "False", "Message", "Not eligible for refund"));
        }
        t.refundOtp = Sms.sendOtp(t.sender, "refund of Rs." + money(t.amount) + " (" + t.rechargeId + ")");
        return json(obj("Status", "True", "Message", "OTP sent to " + t.sender));
    }

    /** VerifyCustomer with a TransactionId confirms a refund with its OTP. */
    private String oldRefund(Store store, Store.User u, Map<String, String> q) {
        Transfer t = findTransfer("", v(q, "TransactionId"));
        if (t == null || !t.retailer.equals(u.mobile) || !t.rechargeId.equals(v(q, "ClientRefferenceId"))) {
            return json(obj("Status", "False", "Message", "Transaction not found"));
        }
        if (t.status != Status.REFUND_PENDING || t.refundOtp == null) {
            return json(obj("Status", "False", "Message", "Not eligible for refund"));
        }
        if (!t.refundOtp.equals(v(q, "OTP"))) {
            return json(obj("Status", "False", "Message", "Invalid OTP"));
        }
        t.refundOtp = null;
        t.status = Status.REFUNDED;
        Store.User r = store.user(t.retailer);
        store.credit(r, t.amount, "Refund", "", t.rechargeId, "Refund of " + t.rechargeId);
        store.credit(r, t.charge, "DMT Charge", "", t.rechargeId, "Charge returned on " + t.rechargeId);
        return json(obj("Status", "True", "Message", "Refund done. Rs." + money(t.amount + t.charge) + " credited"));
    }

    // ------------------------------------------------------------------ rules shared by both flows

    /** Checks and makes a transfer; returns {message, Transfer or null when refused}. */
    private Object[] transfer(Store store, Store.User u, Beneficiary b, String amountText, String channel, String gateway) {
        double amount = parseAmount(amountText);
        Sender s = senders.get(b.sender);
        double charge = amount > 0 ? charge(amount) : 0;
        String error = amount <= 0 ? "Invalid Amount"
                : amount > MAX_PER_TRANSFER ? "Amount must not exceed Rs." + money(MAX_PER_TRANSFER) + " per transaction"
                : s == null || !s.registered ? "Customer not registered"
                : amount > remaining(s) ? "Monthly limit exceeded. Remaining limit Rs." + money(remaining(s))
                : u.balance < amount + charge ? "Insufficient balance. Rs." + money(amount + charge) + " needed" : null;
        if (error != null) {
            return new Object[]{error, null};
        }
        Transfer t = new Transfer();
        t.id = nextId();
        t.rechargeId = "DMT" + t.id;
        t.transactionId = "TX" + (700000 + Integer.parseInt(t.id));
        t.retailer = u.mobile;
        t.sender = s.mobile;
        t.gateway = gateway;
        t.channel = channel;
        t.benId = b.id;
        t.benName = b.name;
        t.benMobile = b.mobile;
        t.bank = b.bank;
        t.bankName = b.bank.name;
        t.account = b.account;
        t.ifsc = b.ifsc;
        t.amount = amount;
        t.charge = charge;
        t.created = store.now();
        store.debit(u, amount, "Money Transfer", "", t.rechargeId,
                "Money transfer to " + b.name + " A/c " + b.account + " (" + b.bank.name + ")");
        store.debit(u, charge, "DMT Charge", "", t.rechargeId, "Charge on " + t.rechargeId);
        transfers.add(t);
        settle(t);
        if (t.status == Status.SUCCESS) {
            return new Object[]{"Transaction Successful. Rs." + money(amount) + " sent to " + b.name
                    + ", Bank Ref No. " + t.bankRef, t};
        }
        return new Object[]{"Transaction Failed at bank, refund pending. Ref " + t.rechargeId, t};
    }

    /** The bank's answer: it credits an account it holds (with its IFSC where the bank needs one). */
    private void settle(Transfer t) {
        Account a = accounts.get(t.bank.code + "|" + t.account);
        if (a != null && (!t.bank.ifscRequired || a.ifsc.equalsIgnoreCase(t.ifsc))) {
            t.status = Status.SUCCESS;
            t.bankRef = String.valueOf(410000000000L + Long.parseLong(t.id));
            Sms.send(t.sender, "Rs." + money(t.amount) + " sent to " + t.benName + " A/c " + t.account
                    + ". Ref " + t.bankRef);
        } else {
            t.status = Status.REFUND_PENDING;
        }
    }

    /**
     * Asks the bank for an account's holder, taking the verification charge from the retailer. Returns the
     * holder's name, or "!" + the reason it could not.
     */
    private String verifyAccount(Store store, Store.User u, String sender, Bank bank, String account, String ifsc) {
        if (!bank.verification) {
            return "!Account verification not available for " + bank.name;
        }
        if (u.balance < verificationCharge) {
            return "!Insufficient balance for the verification charge";
        }
        if (bank.ifscRequired && ifsc.isEmpty()) {
            return "!IFSC Code required";
        }
        Account a = accounts.get(bank.code + "|" + account);
        if (a == null) {
            return "!Invalid Account Number";
        }
        if (bank.ifscRequired && !a.ifsc.equalsIgnoreCase(ifsc)) {
            return "!Invalid IFSC Code for this account";
        }
        store.debit(u, verificationCharge, "Verification Charge", "", "",
                "Verification of A/c " + account + " (" + bank.name + ")");
        String key = sender + "|" + bank.code + "|" + account;
        if (!verified.contains(key)) {
            verified.add(key);
        }
        return a.holder;
    }

    /** 1% of the amount, at least Rs.10. */
    static double charge(double amount) {
        return Math.max(10, round(amount / 100));
    }

    /** What the sender may still send this calendar month. */
    double remaining(Sender s) {
        YearMonth now = YearMonth.now();
        double used = 0;
        for (Transfer t : transfers) {
            if (t.sender.equals(s.mobile) && t.status == Status.SUCCESS
                    && YearMonth.from(Instant.ofEpochMilli(t.created).atZone(ZoneId.systemDefault())).equals(now)) {
                used += t.amount;
            }
        }
        return Math.max(0, round(monthlyLimit - used));
    }

    private List<Beneficiary> beneficiariesOf(String sender) {
        List<Beneficiary> list = new ArrayList<>();
        for (Beneficiary b : beneficiaries.values()) {
            if (b.sender.equals(sender)) {
                list.add(b);
            }
        }
        return list;
    }

    private Beneficiary findBeneficiary(String sender, Bank bank, String account) {
        for (Beneficiary b : beneficiariesOf(sender)) {
            if (b.bank == bank && b.account.equals(account)) {
                return b;
            }
        }
        return null;
    }

    private Transfer findTransfer(String rechargeId, String transactionId) {
        for (Transfer t : transfers) {
            if ((!rechargeId.isEmpty() && t.rechargeId.equalsIgnoreCase(rechargeId))
                    || (rechargeId.isEmpty() && !transactionId.isEmpty() && t.transactionId.equalsIgnoreCase(transactionId))) {
                return t;
            }
        }
        return null;
    }

    /** {MdsId, MDSName, DistId, DistName} from the retailer's parents. */
    private static String[] chain(Store store, String retailer) {
        String[] c = {"", "", "", ""};
        Store.User u = store.user(retailer);
        for (int depth = 0; u != null && u.parent != null && depth < 10; depth++) {
            u = store.user(u.parent);
            if (u == null || u.type == null) {
                break;
            }
            if (Store.MASTER.equals(u.type) && c[0].isEmpty()) {
                c[0] = u.mobile;
                c[1] = u.name;
            } else if (Store.DISTRIBUTOR.equals(u.type) && c[2].isEmpty()) {
                c[2] = u.mobile;
                c[3] = u.name;
            }
        }
        return c;
    }

    static Bank bank(String code) {
        Bank b = bankOfCode(code);
        if (b == null) {
            throw new IllegalArgumentException("unknown bank " + code);
        }
        return b;
    }

    static Bank bankOfCode(String code) {
        for (Bank b : BANKS) {
            if (b.code.equalsIgnoreCase(code.replace('_', ' ').trim())) {
                return b;
            }
        }
        return null;
    }

    /** The bank of a well-formed IFSC (4 letters, 0, 6 letters or digits), or null. */
    static Bank bankOfIfsc(String ifsc) {
        if (!ifsc.toUpperCase(Locale.ROOT).matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            return null;
        }
        for (Bank b : BANKS) {
            if (ifsc.toUpperCase(Locale.ROOT).startsWith(b.ifscPrefix)) {
                return b;
            }
        }
        return null;
    }

    private static String stateName(String code) {
        for (String[] st : STATES) {
            if (st[1].equalsIgnoreCase(code)) {
                return st[0];
            }
        }
        return null;
    }

    private static String serviceId(Transfer t) {
        return t.channel.equals("NEFT") ? "1" : "2";
    }

    private synchronized String nextId() {
        return String.valueOf(++seq);
    }

    // ------------------------------------------------------------------ small helpers

    private static String v(Map<String, String> q, String name) {
        String value = q.get(name);
        return value == null ? "" : value.trim();
    }

    private static boolean isMobile(String s) {
        return s.matches("\\d{10}");
    }

    private static double parseAmount(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? 0 : round(d);
        } catch (Exception e) {
            return 0;
        }
    }
}
