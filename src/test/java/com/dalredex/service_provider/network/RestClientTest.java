package com.dalredex.service_provider.network;

import static org.junit.Assert.assertEquals;

import com.dalredex.service_provider.backend.Backend;
import com.dalredex.service_provider.responses.CommonResponse;
import com.dalredex.service_provider.responses.LoginResponse;
import com.dalredex.service_provider.utils.VariableBag;

import org.junit.After;
import org.junit.Test;

public class RestClientTest {

    private final Backend backend = Backend.start(0);

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void logsInWithTheTextedOtpAndParsesTheProfile() {
        VariableBag.INSTANCE.setCOMMON_URL(backend.url());
        RestCall restCall = RestClient.createService(RestCall.class);

        CommonResponse unknown = restCall.doLogin("loginSp", "5550000000", "+91", false, "yes").toBlocking().value();
        assertEquals("201", unknown.getStatus());

        CommonResponse sent = restCall.doLogin("loginSp", "9876543210", "+91", false, "yes").toBlocking().value();
        assertEquals("200", sent.getStatus());
        LoginResponse login = restCall.doSPVerify("sp_verify", "+91", backend.lastOtp("9876543210"), "9876543210",
                "token", false, "false").toBlocking().value();
        assertEquals("200", login.getStatus());
        assertEquals("1", login.getServiceProviderUsersId());
        assertEquals("Shree Plumbing Works", login.getServiceProviderName());
        assertEquals("+91", login.getCountry_code());
        assertEquals("Plumber", login.getSpCategory().get(0));
    }
}
