/*
 * Runs ApiAccessor and JSONAccessor against a local HTTP server on port 18080. The server records
 * the method, query, body and X-Token header of the latest request and picks its reply by path.
 * The tests check how parameters travel for POST, GET and in-URL requests. They also check that
 * the token header appears only once a login session is set, and that returnOnlyData yields the
 * raw Data text. Finally, HTTP errors, a failing ReturnCode, a reply that is not JSON and a
 * refused connection must all give null.
 */
package com.melrevio.zaiMieApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.communication.JSONAccessor;
import com.melrevio.zaiMieApp.data.GetCityIdRequestData;
import com.melrevio.zaiMieApp.data.GetCityIdResponseData;
import com.melrevio.zaiMieApp.data.GetCityRequestData;
import com.melrevio.zaiMieApp.data.GetCityResponseData;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiAccessorTest {
	private static final String BASE = "http://127.0.0.1:18080";
	private static HttpServer peer;
	/**
	 * Written on the server's thread and read on the test thread, hence volatile. Each request
	 * overwrites them, so assertions see only the latest request.
	 */
	private static volatile String method, query, body, token;

	/** A peer that records each request and answers by path. */
	@BeforeClass
	public static void startPeer() throws Exception {
		peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		peer.createContext("/", ex -> {
			method = ex.getRequestMethod();
			query = ex.getRequestURI().getRawQuery();
			body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			token = ex.getRequestHeaders().getFirst("X-Token");
			String path = ex.getRequestURI().getPath();
			// Any path other than the three listed, including /401, /500 and /bad, gets a body
			// that is not JSON.
			String answer = path.equals("/ok") ? "{\"ReturnCode\":1,\"Message\":\"好\",\"Id\":5,\"Data\":\"text\"}"
					: path.equals("/object") ? "{\"ReturnCode\":1,\"Data\":{\"A\":1}}"
					: path.equals("/fail") ? "{\"ReturnCode\":0,\"Message\":\"不行\"}" : "not json";
			// Only /401 and /500 change the status; every other path answers 200.
			int status = path.equals("/401") ? 401 : path.equals("/500") ? 500 : 200;
			byte[] out = answer.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		peer.start();
	}

	@AfterClass
	public static void stopPeer() {
		peer.stop(0);
	}

	private static GetCityIdRequestData cityId(String path) {
		GetCityIdRequestData request = new GetCityIdRequestData();
		request.setRequestUrl(BASE + path);
		request.setCityName("昆明");
		return request;
	}

	private static GetCityIdResponseData call(int method, GetCityIdRequestData request) {
		return new ApiAccessor<GetCityIdRequestData, GetCityIdResponseData>(ZaiMieApplication.getInstance(), method).execute(request);
	}

	@Test
	public void postSendsABodyGetAndInUrlSendAQueryAndTheAnswerMapsByName() {
		// Method code 1 is expected to send POST and 2 to send GET.
		GetCityIdResponseData response = call(1, cityId("/ok"));
		assertEquals(5, response.getId());
		assertEquals("好", response.getMessage());
		assertEquals("POST", method);
		// A POST puts the parameters in the body and leaves no query, and the body must not carry
		// the request URL.
		assertNull(query);
		assertTrue(body, body.contains("\"CityName\":\"昆明\"") && !body.contains("requestUrl"));

		call(2, cityId("/ok"));
		assertEquals("GET", method);
		// GET sends the parameter in the query as UTF-8 percent escapes.
		assertTrue(query, query.contains("CityName=%E6%98%86%E6%98%8E"));

		GetCityIdRequestData inUrl = cityId("/ok");
		inUrl.setInUrl(true);
		call(1, inUrl);
		assertEquals("POST", method);
		assertTrue(query, query.contains("CityName="));
		// With inUrl set, the parameters move to the query even for POST, and the body carries
		// none of them.
		assertTrue(!body.contains("CityName"));
	}

	@Test
	public void tokenGoesOnlyWhenSignedIn() {
		call(1, cityId("/ok"));
		// No X-Token header is expected while the session is unset.
		assertNull(token);
		ZaiMieApplication.getInstance().mAppContent.setLoginSession("session-1");
		call(1, cityId("/ok"));
		assertEquals("session-1", token);
	}

	@Test
	public void returnOnlyDataGivesTheTextOfData() {
		GetCityRequestData request = new GetCityRequestData();
		request.setReturnOnlyData(true);
		request.setRequestUrl(BASE + "/ok");
		JSONAccessor accessor = new JSONAccessor(ZaiMieApplication.getInstance(), 2);
		// A string Data comes back as its text, and an object Data as its JSON text.
		assertEquals("text", ((GetCityResponseData) accessor.execute(request)).getOnlyData());
		request.setRequestUrl(BASE + "/object");
		assertEquals("{\"A\":1}", ((GetCityResponseData) accessor.execute(request)).getOnlyData());
	}

	@Test
	public void everyFailureGivesNull() {
		// Each of HTTP 401, HTTP 500, ReturnCode 0 and a body that is not JSON must end in null
		// rather than an exception.
		for (String path : new String[] { "/401", "/500", "/fail", "/bad" }) {
			assertNull(path, call(1, cityId(path)));
		}
		GetCityIdRequestData refused = cityId("");
		// The peer listens only on 18080, so a connection to 18081 is refused.
		refused.setRequestUrl("http://127.0.0.1:18081/ok");
		assertNull(call(1, refused));
	}
}
