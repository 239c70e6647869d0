/*
 * Talks to a remote subscription service over HTTP. It sends subscription items as a hand-built
 * XML document with PUT. It fetches subscriptions and pricing plans with signed GET requests, and
 * it checks each response before parsing its XML into model objects. Every request is built by
 * createRequest, which takes its content type from the ServiceSettings given to the constructor;
 * the signing credentials come from the same settings. The two GET methods share one protocol:
 * sign the URL, send a nonce header, require the same nonce and a signature header back, and
 * compare that signature with one computed over the response body and the nonce parts.
 */
package app.engine.internal.port.purchase;

import app.http.auth.WebResponse;

import app.collect.ObjectUtil;
import app.engine.internal.port.runtime.system.ArrayUtil;
import app.array.DateTime;
import app.engine.internal.port.runtime.system.NumberFormatter;
import app.array.StringUtil;
import app.io.streams.AsyncStream;
import app.files.stream.StreamReader;
import app.files.stream.StreamWriter;
import app.engine.internal.port.runtime.system.net.HttpWebRequest;
import app.engine.internal.port.runtime.system.net.WebRequest;
import app.engine.internal.port.runtime.system.text.Encoding;
import app.array.text.TextBuilder;
import app.engine.internal.port.runtime.system.xml.XmlConvert;
import app.engine.internal.port.runtime.system.xml.XmlDocument;
import app.engine.internal.port.runtime.system.xml.XmlNode;
import app.chart.items.PdfUtil;

import java.util.Iterator;

public final class BlockContext
{
    /**
     * Set by each public call before use and overwritten by the next one; no method reads a
     * request left over from an earlier call.
     */
    private HttpWebRequest request;
    /**
     * Supplies the client key, secret key, data format and environment; each getter is called
     * afresh on every request.
     */
    private ServiceSettings config;

    public BlockContext(ServiceSettings config)
    {
        this.config = config;
    }

    /**
     * Builds a PricingPlan from the child elements of a plan node, matching them by element name.
     * Id and ProductId become integers, and each child of ProductItemsList becomes a ProductItem
     * with its own Id and Name. Unknown elements are skipped and missing ones leave the plan as
     * created, so the order of the children does not matter. The node may be a ProductPricingPlan
     * element or one entry under PricingPlans.
     */
    private static PricingPlan parseSubscription(XmlNode node)
    {
        PricingPlan result = new PricingPlan();

        Iterator iterator = node.getChildNodes().nodeIterator();
        while (iterator.hasNext())
        {
            XmlNode subNode = (XmlNode) iterator.next();
            if ("Id".equals(subNode.getName()))
            {
                result.setId(XmlConvert.toInt(subNode.getInnerText()));
            }
            else if ("Name".equals(subNode.getName()))
            {
                subNode.getInnerText();
            }
            else if ("ProductId".equals(subNode.getName()))
            {
                result.setProductId(XmlConvert.toInt(subNode.getInnerText()));
            }
            else if ("ProductItemsList".equals(subNode.getName()))
            {
                Iterator itemIterator = subNode.getChildNodes().nodeIterator();
                while (itemIterator.hasNext())
                {
                    XmlNode item = (XmlNode) itemIterator.next();
                    // The item is added to the plan before its fields are read, so an entry with
                    // no Id or Name child still appears in the list as created.
                    ProductItem value = new ProductItem();
                    result.getProductItems().addItem(value);
                    Iterator itemSubIterator = item.getChildNodes().nodeIterator();
                    while (itemSubIterator.hasNext())
                    {
                        XmlNode itemSubNode = (XmlNode) itemSubIterator.next();
                        if ("Id".equals(itemSubNode.getName()))
                        {
                            value.setId(XmlConvert.toInt(itemSubNode.getInnerText()));
                        }
                        else if ("Name".equals(itemSubNode.getName()))
                        {
                            value.setName(itemSubNode.getInnerText());
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Accepts only 200 and 201; any other status, including other 2xx codes such as 204, raises a
     * ServiceException carrying the status and the body. The body must therefore be read before
     * this call.
     */
    private static void checkResponse(WebResponse response, String content)
    {
        if (response.getStatusCode() != 200 && response.getStatusCode() != 201)
        {
            throw new ServiceException(response.getStatusCode(), content);
        }
    }

    /**
     * The ampersand must be replaced first; otherwise the entities made by the later replacements
     * would be escaped again. For example, "a<b&c" becomes "a&lt;b&amp;c".
     */
    private static String escapeXml(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Returns the URL unchanged when either key is null or empty, so the request is sent unsigned.
     * Otherwise it appends clientkey, using '&' if the URL already has a '?' and '?' if it does
     * not, then appends the signature parameter computed with the secret key. For example, with
     * client key k, "/p?a=1" becomes "/p?a=1&clientkey=k&signature=" followed by the computed
     * value.
     */
    private String signUrl(String url)
    {
        String clientId = config.getClientKey();
        String key = config.getSecretKey();
        if (StringUtil.isNullOrEmpty(clientId) || StringUtil.isNullOrEmpty(key))
        {
            return url;
        }

        // the signature covers the url including the client key parameter
        String signedUrl = StringUtil.concatStrings(url, StringUtil.format("{0}{1}={2}",
            ObjectUtil.charToString(StringUtil.indexOf(url, '?') != -1 ? '&' : '?'), "clientkey", clientId));
        String sign = StringUtil.format("&{0}={1}", "signature", PdfUtil.encryptWithKeyString(signedUrl, key));
        url = StringUtil.concat(signedUrl, sign);

        return url;
    }

    /**
     * Returns an empty string instead of a signature when either key is missing. Callers compare
     * the result with the server's signature header, so in that case a response passes only if
     * that header is empty too.
     */
    private String signBytes(byte[] bytes)
    {
        String clientID = config.getClientKey();
        String key = config.getSecretKey();
        if (StringUtil.isNullOrEmpty(clientID) || StringUtil.isNullOrEmpty(key))
        {
            return "";
        }

        String sign = PdfUtil.encryptBase64Url(bytes, key);

        return sign;
    }

    /**
     * Data format 0 selects XML and any other value selects JSON, and the same type is set for
     * both Content-Type and Accept.
     */
    private HttpWebRequest createRequest(String url)
    {
        HttpWebRequest request = (HttpWebRequest) WebRequest.create(url);
        request.setTimeout(3600000);
        String ct = config.getDataFormat() != 0 ? "application/json" : "application/xml";
        request.setContentType(ct);
        request.setAccept(ct);
        request.setUserAgent("Aspose.PDF for Android via Java");

        return request;
    }

    /**
     * Sends the items as one XML array with PUT to the URL exactly as given. The URL is not
     * signed; when both keys are set, the body's signature and the client key go in headers
     * instead. The body is written and closed before getResponse is called. The response body is
     * read in full before the status check, so the exception can carry it.
     */
    public final void updateItems(final String baseUrl, SubscriptionItemList value)
    {
        String url = baseUrl;

        request = createRequest(url);

        request.setMethod("PUT");

        TextBuilder sb = new TextBuilder();
        sb.appendLine("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.appendLine("<ArrayOfSubscriptionItem xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");

        // Optional text fields are written only when non-null and are passed through escapeXml,
        // while the flag, ids and quantity are always written. An empty list yields an array
        // element with no children.
        for (SubscriptionItem item : value)
        {
            sb.appendLine("<SubscriptionItem>");
            if (item.getUpdateDescription() != null)
            {
                sb.appendLine(StringUtil.concat("<UpdateDescription>", escapeXml(item.getUpdateDescription()), "</UpdateDescription>"));
            }

            sb.appendLine(StringUtil.concat("<IsQuantityAccumulated>", XmlConvert.fromBoolean(item.isQuantityAccumulated()), "</IsQuantityAccumulated>"));
            if (item.getName() != null)
            {
                sb.appendLine(StringUtil.concat("<Name>", escapeXml(item.getName()), "</Name>"));
            }

            sb.appendLine(StringUtil.concat("<ProductItemId>", XmlConvert.fromLong(item.getProductItemId()), "</ProductItemId>"));
            sb.appendLine(StringUtil.concat("<Quantity>", XmlConvert.fromDecimal(item.getQuantity().copy()), "</Quantity>"));
            sb.appendLine(StringUtil.concat("<SubscriptionId>", XmlConvert.fromLong(item.getSubscriptionId()), "</SubscriptionId>"));
            if (item.getUnitName() != null)
            {
                sb.appendLine(StringUtil.concat("<UnitName>", escapeXml(item.getUnitName()), "</UnitName>"));
            }

            sb.appendLine("<ChangesHistory />");
            sb.appendLine("</SubscriptionItem>");
        }

        sb.appendLine("</ArrayOfSubscriptionItem>");
        String requestBody = sb.toString();

        String clientId = config.getClientKey();
        String key = config.getSecretKey();
        // The header signature is computed over requestBody exactly as it is written below, so the
        // body must not change between signing and writing.
        if (!StringUtil.isNullOrEmpty(clientId) && !StringUtil.isNullOrEmpty(key))
        {
            String sign = PdfUtil
                .encryptWithKeyString(requestBody, config.getSecretKey());
            request.getHeaders().put("signature", sign);
            request.getHeaders().put("clientkey", config.getClientKey());
        }

        // dispose in finally releases the writer even when writing throws; on the normal path it
        // runs after flush and close.
        StreamWriter stream = new StreamWriter(request.getRequestStream());
        try
        {
            stream.writeString(requestBody);
            stream.flush();
            stream.close();
        }
        finally
        {
            stream.dispose();
        }

        WebResponse response = (WebResponse) request.getResponse();
        String content = "";
        StreamReader sr =
            new StreamReader(app.files.stream.AsyncStream.wrap(response.getResponseStream().toInputStream()));
        try
        {
            content = sr.readToEnd();
        }
        finally
        {
            sr.dispose();
            response.dispose();
        }

        // Runs after the response has been disposed; it uses only the status code and the content
        // string already read.
        checkResponse(response, content);
    }

    public final ServiceEnvironment getEnvironment()
    {
        return config.getEnvironment();
    }

    /**
     * Fetches the subscription list with a signed GET and returns it only after the status, nonce
     * and signature checks pass. The XML is loaded only after these checks, so content that fails
     * them is never parsed. Each child of the root element becomes a Subscription, and a missing
     * or empty root yields an empty list.
     */
    public final SubscriptionList getSubscriptions(final String baseUrl)
    {
        String url = signUrl(baseUrl);

        request = createRequest(url);

        request.setMethod("GET");

        // the nonce is a timestamp and a random value; the server echoes it back
        NumberFormatter rand = NumberFormatter.create().copy();
        DateTime dt =
            DateTime.now().copy();
        String[] nonceParts = new String[2];
        // The timestamp holds month, day, two-digit year, 12-hour hour and minute. The two parts
        // are joined with a comma for the header and also kept apart, because the signature check
        // adds them one at a time.
        nonceParts[0] = dt.format("MMddyyhhmm");
        nonceParts[1] = rand.toString();
        String nonce = StringUtil.join(",", nonceParts);
        request.getHeaders().set("nonce", nonce);

        String content = StringUtil.EMPTY;
        WebResponse response = null;
        try
        {
            response = (WebResponse) request.getResponse();
            AsyncStream stream = response.getResponseStream();
            StreamReader sr = new StreamReader(app.files.stream.AsyncStream.wrap(stream.toInputStream()));
            content = sr.readToEnd();
            sr.close();
            stream.close();

            // verify status code
            checkResponse(response, content);
        }
        finally
        {
            // response stays null only when getResponse itself throws, and then there is nothing
            // to close.
            if (response != null)
            {
                response.close();
            }
        }

        String respNonce = response.getHeader("nonce");
        // A missing or different echoed nonce is reported as 401, the same as a missing or bad
        // signature, so callers cannot tell these checks apart.
        if (respNonce == null || !StringUtil.areEqual(respNonce, nonce))
        {
            throw new ServiceException(401, "not allowed");
        }

        String sign = response.getHeader("signature");
        if (sign == null)
        {
            throw new ServiceException(401, "not allowed");
        }

        // Here the body is encoded with Encoding.getUnicode, while the nonce parts, and the body
        // in getPricingPlans, use UTF-8. The signature is computed over these exact bytes, so
        // changing either encoding changes what is compared.
        byte[] bytes = Encoding.getUnicode().getBytes(content);
        if (bytes == null)
        {
            throw new ServiceException(401, "not allowed");
        }

        // the response signature is checked over the body bytes combined with the nonce parts
        for (String val : nonceParts)
        {
            // Empty nonce parts are skipped. Each non-empty part becomes UTF-8 bytes, and a new
            // array of the combined length replaces bytes, so bytes grows by that part's length on
            // each pass.
            if (!StringUtil.isNullOrEmpty(val))
            {
                byte[] tmp = Encoding.getUtf8().getBytes(val);
                byte[] copy = new byte[bytes.length + tmp.length];
                ArrayUtil.copy(ArrayUtil.wrap(bytes), ArrayUtil.wrap(copy), bytes.length);
                ArrayUtil.copy(ArrayUtil.wrap(tmp), ArrayUtil.wrap(copy), tmp.length);
                bytes = copy;
            }
        }

        // Because the expected value comes from signBytes, it is the empty string when no keys are
        // configured.
        if (!StringUtil.areEqual(signBytes(bytes), sign))
        {
            throw new ServiceException(401, "not allowed");
        }

        XmlDocument reader = new XmlDocument();
        reader.loadXml(content);

        XmlNode node = reader.getDocumentElement();
        SubscriptionList subscriptions = new SubscriptionList();
        // Within each subscription, Id and FilteredStatus are stored. Every child of
        // SubscriptionPricingPlans becomes a SubscriptionPricingPlan, and its ProductPricingPlan
        // element is parsed by parseSubscription.
        if (node != null)
        {
            Iterator iterator = node.getChildNodes().nodeIterator();
            while (iterator.hasNext())
            {
                XmlNode subNode = (XmlNode) iterator.next();
                Subscription value = new Subscription();
                Iterator iterator2 = subNode.getChildNodes().nodeIterator();
                while (iterator2.hasNext())
                {
                    XmlNode subNode2 = (XmlNode) iterator2.next();
                    if ("SubscriptionPricingPlans".equals(subNode2.getName()))
                    {
                        Iterator iterator3 = subNode2.getChildNodes().nodeIterator();
                        while (iterator3.hasNext())
                        {
                            XmlNode subNode3 = (XmlNode) iterator3.next();
                            // Each pricing-plan entry is added before its children are read, so an
                            // entry without a ProductPricingPlan child is still kept as created.
                            SubscriptionPricingPlan value2 = new SubscriptionPricingPlan();
                            value.getPricingPlans().addItem(value2);
                            Iterator iterator4 = subNode3.getChildNodes().nodeIterator();
                            while (iterator4.hasNext())
                            {
                                XmlNode subNode4 = (XmlNode) iterator4.next();
                                if ("Id".equals(subNode4.getName()))
                                {
                                    XmlConvert.toInt(subNode4.getInnerText());
                                }
                                else if ("ProductPricingPlan".equals(subNode4.getName()))
                                {
                                    value2.setProductPricingPlan(parseSubscription(subNode4));
                                }
                            }
                        }
                    }
                    else if ("Id".equals(subNode2.getName()))
                    {
                        value.setId(XmlConvert.toInt(subNode2.getInnerText()));
                    }
                    else if ("FilteredStatus".equals(subNode2.getName()))
                    {
                        value.setFilteredStatus(subNode2.getInnerText());
                    }
                }

                subscriptions.addSubscription(value);
            }
        }

        return subscriptions;
    }

    /**
     * Follows the same request, nonce and signature steps as getSubscriptions, but the body is
     * taken as UTF-8 bytes and there is no try/finally around the response. Returns null when the
     * document has no root element. Otherwise it returns a catalog holding one PricingPlan per
     * child of PricingPlans.
     */
    public final PricingPlanCatalog getPricingPlans(final String baseUrl)
    {
        String url = signUrl(baseUrl);

        request = createRequest(url);

        request.setMethod("GET");

        // the nonce is a timestamp and a random value; the server echoes it back
        NumberFormatter rand = NumberFormatter.create().copy();
        DateTime dt =
            DateTime.now().copy();
        String[] nonceParts = new String[2];
        nonceParts[0] = dt.format("MMddyyhhmm");
        nonceParts[1] = rand.toString();
        String nonce = StringUtil.join(",", nonceParts);
        request.getHeaders().set("nonce", nonce);

        String content = StringUtil.EMPTY;
        WebResponse response = (WebResponse) request.getResponse();
        AsyncStream stream = response.getResponseStream();
        StreamReader sr = new StreamReader(app.files.stream.AsyncStream.wrap(stream.toInputStream()));
        content = sr.readToEnd();
        sr.close();
        stream.close();

        // verify status code
        checkResponse(response, content);

        String respNonce = response.getHeader("nonce");
        if (respNonce == null || !StringUtil.areEqual(respNonce, nonce))
        {
            throw new ServiceException(401, "not allowed");
        }

        String sign = response.getHeader("signature");
        if (sign == null)
        {
            throw new ServiceException(401, "not allowed");
        }

        byte[] bytes = Encoding.getUtf8().getBytes(content);
        if (bytes == null)
        {
            throw new ServiceException(401, "not allowed");
        }

        // the response signature is checked over the body bytes combined with the nonce parts
        for (String val : nonceParts)
        {
            if (!StringUtil.isNullOrEmpty(val))
            {
                byte[] tmp = Encoding.getUtf8().getBytes(val);
                byte[] copy = new byte[bytes.length + tmp.length];
                ArrayUtil.copy(ArrayUtil.wrap(bytes), ArrayUtil.wrap(copy), bytes.length);
                ArrayUtil.copy(ArrayUtil.wrap(tmp), ArrayUtil.wrap(copy), tmp.length);
                bytes = copy;
            }
        }

        if (!StringUtil.areEqual(signBytes(bytes), sign))
        {
            throw new ServiceException(401, "not allowed");
        }

        XmlDocument reader = new XmlDocument();
        reader.loadXml(content);

        // list stays null unless a root element exists, so callers must handle a null catalog.
        PricingPlanCatalog list = null;
        XmlNode node = reader.getDocumentElement();
        if (node != null)
        {
            list = new PricingPlanCatalog();
            Iterator iterator = node.getChildNodes().nodeIterator();
            while (iterator.hasNext())
            {
                XmlNode subNode = (XmlNode) iterator.next();
                if ("Id".equals(subNode.getName()))
                {
                    XmlConvert.toInt(subNode.getInnerText());
                }
                else if ("Name".equals(subNode.getName()))
                {
                    subNode.getInnerText();
                }
                else if ("PricingPlans".equals(subNode.getName()))
                {
                    Iterator iterator2 = subNode.getChildNodes().nodeIterator();
                    while (iterator2.hasNext())
                    {
                        // Each child of PricingPlans is parsed by the same routine used for a
                        // subscription's ProductPricingPlan element.
                        PricingPlan id = parseSubscription((XmlNode) iterator2.next());
                        list.getPricingPlans().addItem(id);
                    }
                }
            }
        }

        // Reached only when every check and the parse succeed.
        response.close();

        return list;
    }
}
