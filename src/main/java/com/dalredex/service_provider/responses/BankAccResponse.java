/*
 * Gson model of the bank-account reply: a status, a message and a list of accounts. Each account
 * is a flat set of string fields read from snake_case JSON keys. Both classes implement
 * Serializable, so a reply or a single account can go through Java serialization. The list stays
 * null, not empty, when its key is missing.
 */
package com.dalredex.service_provider.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the provider's bank accounts.
 */
public class BankAccResponse implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Gson assigns only keys present in the JSON, so this initializer is what a missing "list"
     * leaves; null-check before iterating.
     */
    @SerializedName("list")
    @Expose
    private List<ListData> list = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Lets a caller overwrite the server text; no other field of the reply can change after
     * parsing.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public List<ListData> getList() {
        return list;
    }

    /**
     * One bank account.
     */
    public static class ListData implements Serializable {

        /**
         * Every account field is a string, the id and account number included, so leading zeros
         * survive parsing.
         */
        @SerializedName("bank_id")
        @Expose
        private String bankId;
        @SerializedName("account_holder")
        @Expose
        private String accountHolder;
        @SerializedName("account_number")
        @Expose
        private String accountNumber;
        @SerializedName("account_type")
        @Expose
        private String accountType;
        /**
         * Optional like the other account fields; null here only means the key was absent or null
         * in the JSON.
         */
        @SerializedName("ifsc_code")
        @Expose
        private String ifscCode;
        @SerializedName("bank_name")
        @Expose
        private String bankName;
        @SerializedName("bank_branch")
        @Expose
        private String bankBranch;
        @SerializedName("swift_code")
        @Expose
        private String swiftCode;
        @SerializedName("other_remark")
        @Expose
        private String otherRemark;

        public String getBankId() {
            return bankId;
        }

        public String getAccountHolder() {
            return accountHolder;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getAccountType() {
            return accountType;
        }

        public String getIfscCode() {
            return ifscCode;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankBranch() {
            return bankBranch;
        }

        public String getSwiftCode() {
            return swiftCode;
        }

        public String getOtherRemark() {
            return otherRemark;
        }
    }
}
