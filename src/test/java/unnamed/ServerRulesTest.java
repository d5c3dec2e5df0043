/*
 * Checks the rules that server traffic depends on, using the program's own request, client,
 * cookie, date and command-reader classes. Requests go to the emulator's test server on the
 * loopback address. Replies that server cannot give come from Probe.page, which serves a loopback
 * page with the given body and headers. Tests that log in as elena change TwitterAuth's static
 * signature and user id. The instance fields capture both values when each test object is made,
 * and the @After method puts them back for the tests that follow.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.zip.GZIPOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import harness.Emulator;
import harness.EmulatorRunner;
import mobi.opentech.twitter.TwitterAuth;

/**
 * The rules the server jobs rest on, through the program's own requests and readers: against the
 * stand-in (user elena, tweet 1001 of alice) and, for the replies it can't give (update pages, a
 * gzipped reply), against a loopback page.
 */
@RunWith(EmulatorRunner.class)
public class ServerRulesTest {

	/**
	 * JUnit makes a new instance for each test, so these hold the session as it stood before that
	 * test ran.
	 */
	private final String signature = TwitterAuth.signature;
	private final long userId = TwitterAuth.userId;

	@After
	public void restoreSession() {
		TwitterAuth.signature = signature;
		TwitterAuth.userId = userId;
	}

	/** The update page of a loopback server, read by the program's update client. */
	private static UpdateResponse update(final String page) throws Exception {
		// The fragment is wrapped in the updater_response root element; request(null) then fetches
		// and parses the page.
		return new UpdateClient(Probe.page("<updater_response>" + page + "</updater_response>")).request(null);
	}

	@Test
	public void anOterrorReplyRaisesTheServersCodeAndText() throws Exception {
		Probe.session("elena", "elena1"); // StringCipher on both sides: the stand-in knows her
		// elena has user id 5 on the test server.
		assertEquals(5, TwitterAuth.userId);
		try {
			// Tweet 1001 belongs to alice, so the server refuses; its 403 code and message text
			// must come back inside the ApiException.
			new DeleteRequest("1001").execute(new IntResponse());
			fail("deleting alice's tweet as elena succeeded");
		} catch (ApiException e) {
			assertEquals(403, e.getCode());
			assertEquals("You can only delete your own tweets", e.getErrorMessage());
		}
	}

	/**
	 * Only the exception type is checked; the 404 reply is handed to the DeleteRequest passed last
	 * as the handler.
	 */
	@Test(expected = AppException.class)
	public void anHttpErrorStatusRaisesAppException() throws Exception {
		// the stand-in answers an unknown action with 404; the reply goes to a request's own handler
		new HttpClient((byte) 0).post("http://127.0.0.1:" + Emulator.port() + "/TwitterProxy/noSuchAction.do",
				new Hashtable(), null, new DeleteRequest("1001"));
	}

	@Test
	public void nonAsciiTextReachesTheServerIntact() throws Exception {
		Probe.session("elena", "elena1");
		// Mixes two-, three- and four-byte UTF-8 characters (the last a surrogate pair) with &, =,
		// + and %, so both the character encoding and the escaping of the post body are exercised.
		final String text = "é € \uD83D\uDE00 & = + %";
		IntResponse sent = new IntResponse();
		new UpdateStatusRequest(text, null).execute(sent);
		assertEquals(200, sent.value);
		StatusList2 timeline = new StatusList2();
		new TimelineRequest(1, TwitterAuth.userId).execute(timeline);
		// The newest status comes first, so statuses[0] is taken as the tweet just posted.
		Status2 posted = timeline.statuses[0];
		// Deleted before the text is compared, so the tweet is removed even when the assertion
		// fails.
		new DeleteRequest(posted.getIdStr()).execute(new IntResponse());
		assertEquals(text, posted.getTitle());
	}

	@Test
	public void theUpdatePageGivesItsResult() throws Exception {
		// The results map to states as these asserts show: no_update gives 1, yes_update gives 2,
		// message gives 3 and an unknown value gives 4; messageType error gives 5.
		assertEquals(1, update("<result val=\"no_update\"></result>").state);
		final UpdateResponse blocking = update("<result val=\"yes_update\"></result><blocking val=\"TRUE\"></blocking>"
				+ "<url val=\"http://h/a.jad?a=1&amp;b=2\"></url><messageType val=\"error\"></messageType>");
		assertEquals(2, blocking.state);
		assertTrue(blocking.blocking);
		// The &amp; in the attribute must be decoded to a plain & in the url.
		assertEquals("http://h/a.jad?a=1&b=2", blocking.url);
		assertEquals(5, blocking.messageType);
		assertEquals(4, update("<result val=\"maybe\"></result>").state);
	}

	@Test
	public void aGzipReplyIsInflated() throws Exception {
		final ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		final GZIPOutputStream gzip = new GZIPOutputStream(zipped);
		gzip.write("<updater_response><result val=\"message\"></result><message val=\"Zipped\"></message></updater_response>"
				.getBytes("UTF-8"));
		// close() writes the gzip trailer; without it the bytes would be cut short and fail to
		// inflate.
		gzip.close();
		final UpdateResponse reply = new UpdateClient(Probe.page(zipped.toByteArray(), "Content-Encoding: gzip\r\n"))
				.request(null);
		assertEquals(3, reply.state);
		assertEquals("Zipped", reply.message);
	}

	@Test(expected = IOException.class)
	public void aGzipReplyCutShortOfItsLengthRaisesIOException() throws Exception {
		// Only four body bytes against a declared length of 40: the stream ends early, and the
		// client must raise IOException rather than return a partial reply.
		new HttpClient((byte) 0).get(null, Probe.page(new byte[] { 31, -117, 8, 0 }, "Content-Encoding: gzip\r\nContent-Length: 40\r\n"),
				null, null, null, null, new DeleteRequest("1001"), 5000L);
	}

	/** Fetches a loopback page that sets the cookie through the cookie wrapper; the Cookie header then sent to the url. */
	private static String cookieAfter(final String setCookie, final String url) throws Exception {
		// One decorator serves both connections, so a cookie stored from the first reply is
		// offered on the second; getResponseCode makes the first connection read its reply headers
		// before it is closed.
		final ConnectionDecorator cookies = new ConnectionDecorator();
		final HttpConnection page = cookies.wrap((HttpConnection) Connector.open(Probe.page(new byte[0], "Set-Cookie: " + setCookie + "\r\n")));
		page.getResponseCode();
		page.close();
		return cookies.wrap((HttpConnection) Connector.open(url)).getRequestProperty("Cookie");
	}

	@Test
	public void aSecureCookieIsKept() throws Exception {
		// The target is plain http, so a cookie marked Secure must still be kept and sent.
		assertTrue(cookieAfter("secure=1; Path=/; Secure", "http://127.0.0.1:" + Emulator.port() + "/a").indexOf("secure=1") >= 0);
	}

	@Test
	public void aCookieForTheRootGoesToAnAddressWithNoPath() throws Exception {
		// The target url has no path at all and must still match Path=/.
		assertTrue(cookieAfter("root=1; Path=/", "http://127.0.0.1:" + Emulator.port()).indexOf("root=1") >= 0);
	}

	@Test
	public void aCookieWithNoPathIsReplacedByItsNewValue() throws Exception {
		cookieAfter("nopath=1", "http://127.0.0.1/");
		// Both pages set a cookie named nopath; the Cookie header for /a must carry the later
		// value 2.
		assertTrue(cookieAfter("nopath=2", "http://127.0.0.1/a").indexOf("nopath=2") >= 0);
	}

	@Test
	public void aCookieDateWithNoZoneIsReadAsGmt() throws Exception {
		// 86400000 ms is one day after the epoch, which is 2 January 1970 at midnight only when
		// the date is read as GMT.
		assertEquals(86400000L, DateParser.parse("Fri, 02 Jan 1970 00:00:00"));
	}

	@Test
	public void theNoticesReplyIsReadIntoItsFiveArrays() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Five arrays follow in the order load reads them, each preceded by its int count: command
		// ints, UTF texts, one-shot booleans, text-id ints and UTF urls.
		out.writeInt(2); out.writeInt(1); out.writeInt(2);
		out.writeInt(2); out.writeUTF("Info"); out.writeUTF("Warn");
		out.writeInt(2); out.writeBoolean(false); out.writeBoolean(true);
		out.writeInt(2); out.writeInt(7); out.writeInt(8);
		out.writeInt(2); out.writeUTF(""); out.writeUTF("http://w");
		ProxyCommand command = new ProxyCommand();
		command.load(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(2, ((int[]) Probe.field(ProxyCommand.class, command, "commands"))[1]);
		assertEquals("Warn", ((String[]) Probe.field(ProxyCommand.class, command, "texts"))[1]);
		assertTrue(((boolean[]) Probe.field(ProxyCommand.class, command, "oneShot"))[1]);
		assertEquals(8, ProxyCommand.getTextIds(command)[1]);
		assertEquals("http://w", ProxyCommand.getUrls(command)[1]);
		// Bytes 0 to 3 give a command count of one and bytes 4 to 7 the command. Bytes 8 to 23
		// hold four zero counts, so load must reject arrays shorter than the command list.
		byte[] shortArrays = new byte[24];
		shortArrays[3] = 1; // one command, then four empty arrays
		try {
			new ProxyCommand().load(new ByteArrayInputStream(shortArrays));
			fail("arrays shorter than the commands were accepted");
		} catch (IOException expected) {
		}
	}
}
