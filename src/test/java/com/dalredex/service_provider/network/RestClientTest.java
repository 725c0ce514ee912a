/*
 * JUnit tests of `RestClient` against a `Backend` started for each test and stopped after it. One
 * test runs login end to end: an unknown number gets status "201", a known one gets "200", and the
 * OTP the backend recorded verifies into a parsed profile. The other test captures OkHttp's
 * `java.util.logging` output during a bank-list call. It checks the response was logged while the
 * account number never appears.
 */
package com.dalredex.service_provider.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalredex.service_provider.backend.Backend;
import com.dalredex.service_provider.responses.BankAccResponse;
import com.dalredex.service_provider.responses.CommonResponse;
import com.dalredex.service_provider.responses.LoginResponse;
import com.dalredex.service_provider.utils.VariableBag;

import org.junit.After;
import org.junit.Test;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class RestClientTest {

    private final Backend backend = Backend.start(0);

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void logsInWithTheTextedOtpAndParsesTheProfile() {
        // `RestClient` builds its calls against this base URL, so it must be set before
        // `createService`.
        VariableBag.INSTANCE.setCOMMON_URL(backend.url());
        RestCall restCall = RestClient.createService(RestCall.class);

        // `toBlocking().value()` waits for the single response on this thread.
        CommonResponse unknown = restCall.doLogin("loginSp", "5550000000", "+91", false, "yes").toBlocking().value();
        assertEquals("201", unknown.getStatus());

        CommonResponse sent = restCall.doLogin("loginSp", "9876543210", "+91", false, "yes").toBlocking().value();
        assertEquals("200", sent.getStatus());
        // `lastOtp` returns the code the backend recorded for this number, as if read from the
        // text message.
        LoginResponse login = restCall.doSPVerify("sp_verify", "+91", backend.lastOtp("9876543210"), "9876543210",
                "token", false, "false").toBlocking().value();
        assertEquals("200", login.getStatus());
        assertEquals("1", login.getServiceProviderUsersId());
        assertEquals("Shree Plumbing Works", login.getServiceProviderName());
        assertEquals("+91", login.getCountry_code());
        assertEquals("Plumber", login.getSpCategory().get(0));
    }

    @Test
    public void bankAccountsStayOutOfTheLog() {
        com.google.gson.JsonObject account = new com.google.gson.JsonObject();
        account.addProperty("service_provider_users_id", "1");
        account.addProperty("account_number", "50100012345");
        // Adds the account to the backend's state before the request that reads it.
        backend.state().getAsJsonArray("bank_accounts").add(account);
        StringBuilder log = new StringBuilder();
        // Handlers added to the logger named after `OkHttpClient` receive OkHttp's log lines.
        Logger okhttp = Logger.getLogger(okhttp3.OkHttpClient.class.getName());
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { log.append(record.getMessage()).append('\n'); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        okhttp.addHandler(handler);
        VariableBag.INSTANCE.setCOMMON_URL(backend.url());
        BankAccResponse banks = RestClient.createService(RestCall.class).getBankList("getBankList", "1").toBlocking().value();
        // Removed right after the call so later tests do not write into this buffer.
        okhttp.removeHandler(handler);
        assertEquals("50100012345", banks.getList().get(0).getAccountNumber());
        // Proves logging was active, so the absence checked next means something.
        assertTrue(log.toString(), log.toString().contains("<-- 200 OK"));
        assertFalse(log.toString(), log.toString().contains("50100012345"));
    }
}
