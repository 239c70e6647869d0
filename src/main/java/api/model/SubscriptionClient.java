/*
 * Talks to a remote subscription service over XML. It builds requests to read pricing plans and
 * subscriptions and to write subscription items, and turns the XML replies into model objects.
 * Each public call creates a fresh request through createRequest and stores it in the shared
 * request field, which createNonce then reads to attach a nonce parameter. Read calls sign the URL
 * with the credentials, send the nonce, reject any status other than 200 or 201, and check the
 * reply's nonce and signature headers before parsing. The parse helpers walk the XML tree level by
 * level, mapping known element names onto setters and skipping the rest.
 */
package api.model;

import xpath.expression.SchemaElementImpl;
import xpath.expression.FontMetricsWriter;
import xpath.expression.SvgAttribute;
import xpath.expression.ValueConverter;
import app.arrays.dynamic.AppConfig;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.SystemStrings;
import app.http.auth.ProxyExchange;
import app.http.auth.TransportFactory;
import app.http.auth.WebResponse;
import encoding.charset.CodePage;
import encoding.charset.TextBuilder;
import app.io.streams.AsyncStream;
import app.io.streams.EncodingStreamWriter;
import app.io.streams.RasterSource;
import app.lang.TypeChecks;
import app.font.encoding.FontKeyEncoder;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Callers construct it with credentials and then call the public methods; no request exists until
 * one of them runs.
 */
final class SubscriptionClient
{

	/**
	 * Holds the request of the most recent public call. Each of updateSubscriptions,
	 * getSubscriptions and getPricingPlans replaces it, and createNonce writes into it, so calls
	 * on the same instance share it.
	 */
	private ProxyExchange request;
	/**
	 * Supplies the app sid and key; signing in signUrl, verifySignature and updateSubscriptions
	 * happens only when both are non-empty.
	 */
	private AppCredentials config;



	public SubscriptionClient(AppCredentials config)
	{
		this.config = config;
	}

	public final AppCredentials getCredentials()
	{
		return this.config;
	}

	/**
	 * Accepts only 200 and 201; any other code, such as 204 or 404, throws ApiException carrying
	 * the code and the body text, which is why callers read the body before calling this.
	 */
	private static void checkResponse(WebResponse response, String textResponse)
	{
		if (response.getStatusCode() != 200 && response.getStatusCode() != 201)
		{
			throw new ApiException(response.getStatusCode(),textResponse);
		}
	}

	/**
	 * Must run after request is set, since it writes the nonce parameter onto it. Returns a
	 * two-element array: the nonce string, built from the current time in MMddyyhhmm form joined
	 * by a comma to AppConfig's string form, and those two parts as a String array that later
	 * serves as salt for verifySignature.
	 */
	private Object[] createNonce()
	{
		Object[] returnValue;
		AppConfig s = AppConfig.getInstance();
		String nonce = app.arrays.dynamic.DateTime.now().format("MMddyyhhmm");
		String[] addedSalt =  new String[] {nonce, s.toString()};
		String finalNonce = SystemStrings.joinStrings(",", addedSalt);
		request.getParameters().put("nonce", finalNonce);
		returnValue = new Object[]{finalNonce, addedSalt};
		return returnValue;
	}

	private void verifySignature(WebResponse response, String requestNonce, String[] additionalSalt, String resp)
	{
		// The reply must echo the exact nonce that was sent; a missing or different header fails
		// with 401 before any signature work.
		String respNonce = response.getHeader("nonce");

		if (respNonce == null || !respNonce.equals(requestNonce))
		{
			//check nonce.
			throw new ApiException(401,"not allowed");
		}

		String signature = response.getHeader("signature");

		if (signature == null)
		{
			//no signature found
			throw new ApiException(401,"not allowed");
		}

		byte[] signArray = CodePage.getUTF8().encodeString(resp);
		if (signArray == null)
		{
			//error encoding signature array.
			throw new ApiException(401,"not allowed");
		}
		for (String salt : additionalSalt)
		{
			if (!SystemStrings.isNullOrEmpty(salt))
			{
				byte[] saltArray = CodePage.getUTF8().encodeString(salt);
				signArray = Arrays.copyOf(signArray, signArray.length + saltArray.length);
				System.arraycopy(saltArray, 0, signArray, 0, saltArray.length);
			}
		}

		String targetSignature;
		// The expected signature comes from FontKeyEncoder.sign over the UTF-8 key bytes and the
		// response bytes with the salts worked in; without both credentials it falls back to
		// SystemStrings.EMPTY.
		if (!SystemStrings.isNullOrEmpty(config.getAppSid()) && !SystemStrings.isNullOrEmpty(config.getAppKey()))
		{
			String appKey = config.getAppKey();
			targetSignature = FontKeyEncoder.sign(new app.dex.code.Utf8Encoder().encodeString(appKey), signArray);
		}
		else
		{
			targetSignature = SystemStrings.EMPTY;
		}

		// String.equals compares exactly, so any difference in the header text rejects the reply
		// with 401.
		if (!targetSignature.equals(signature))
		{
			//signature was different
			throw new ApiException(401,"not allowed");
		}
	}
	private String signUrl(String uri)
	{
		// Appends clientkey and then signature to the query. For "/plans" the result is
		// "/plans?clientkey=SID&signature=S"; for "/plans?page=2" the first separator becomes '&'.
		// S is computed by combineSignature over the URL that already carries clientkey, so the
		// key id is covered by the signature. Without both credentials the URI is returned
		// unchanged.
		String serializedUrl = uri;
		if (!SystemStrings.isNullOrEmpty(config.getAppSid()) && !SystemStrings.isNullOrEmpty(config.getAppKey()))
		{
			String appSid = config.getAppSid();
			String appKey = config.getAppKey();
			String preparedUrl = SystemStrings.concatStrings(serializedUrl,SystemStrings.formatString("{0}{1}={2}",(SystemStrings.indexOfChar(serializedUrl,'?')!=-1)? '&' :'?', "clientkey", appSid));
			preparedUrl = SystemStrings.concatAll(preparedUrl,SystemStrings.formatString("&{0}={1}", "signature", 
					AppCredentials.combineSignature(preparedUrl, appKey)));
			serializedUrl = preparedUrl;
		}
		return serializedUrl;
	}
	/**
	 * Builds a ProductInfo from one plan element: Id feeds setCount, FilteredStatus feeds setName,
	 * and each child of SubscriptionPricingPlans becomes a ClientHolder whose ProductPricingPlan
	 * child is parsed by parsePricingPlan into setClient.
	 */
	private ProductInfo parseSubscriptionPricingPlans(SvgAttribute planInfo)
	{
		ProductInfo returnValue;
		ProductInfo pricingPlan = new ProductInfo();
		Iterator elements = planInfo.getChildNodes().getIterator();
		try
		{
			while (elements.hasNext())
			{
				SvgAttribute element = (SvgAttribute) elements.next();
				if ("SubscriptionPricingPlans".equals(element.getName()))
				{
					Iterator planElements = element.getChildNodes().getIterator();
					try
					{
						while (planElements.hasNext())
						{
							SvgAttribute planElement = (SvgAttribute) planElements.next();
							// The holder is added to the list before its children are read, so a
							// plan element without a ProductPricingPlan child still yields an
							// entry with no client set.
							ClientHolder plan = new ClientHolder();
							pricingPlan.getClients().add(plan);
							Iterator planElementInfos = planElement.getChildNodes().getIterator();
							try
							{
								while (planElementInfos.hasNext())
								{
									SvgAttribute planElementInfo = (SvgAttribute) planElementInfos.next();
									if ("Id".equals(planElementInfo.getName()))
									{
										ValueConverter.parseLong(planElementInfo.getTextContent());
									}
									else if ("ProductPricingPlan".equals(planElementInfo.getName()))
									{
										UsageRecord2 productPricing = parsePricingPlan(planElementInfo);
										plan.setClient(productPricing);
									}
								}
							}
							finally
							{
								// Each iterator is disposed in a finally block, and only when it
								// implements Disposable2, so it is released even if parsing
								// throws.
								if (TypeChecks.isInstance(planElementInfos, Disposable2.class))
								{
									((Disposable2) planElementInfos).dispose();
								}
							}
						}
					}
					finally
					{
						if (TypeChecks.isInstance(planElements, Disposable2.class))
						{
							((Disposable2) planElements).dispose();
						}
					}
					// Skips the Id and FilteredStatus checks below, which apply only to the other
					// child names.
					continue;
				}

				if ("Id".equals(element.getName()))
				{
					pricingPlan.setCount(ValueConverter.parseLong(element.getTextContent()));
				}
				else if ("FilteredStatus".equals(element.getName()))
				{
					pricingPlan.setName(element.getTextContent());
				}
			}
		}
		finally
		{
			if (TypeChecks.isInstance(elements, Disposable2.class))
			{
				((Disposable2) elements).dispose();
			}
		}
		returnValue = pricingPlan;
		return returnValue;
	}
	/**
	 * Every request gets XML content type and accept headers, a fixed timeout and the shared user
	 * agent; the caller sets the method afterwards.
	 */
	private ProxyExchange createRequest(String uri)
	{
		ProxyExchange request = (ProxyExchange)TransportFactory.fromUriString(uri);
		request.setTimeout(3600000);
		request.setContentType("application/xml");
		request.setAccept("application/xml");
		request.setUserAgent(UserAgents.getUserAgent());
		return request;
	}

	/**
	 * Maps one pricing-plan element onto a UsageRecord2: Id goes to setUpdatedAt, ProductId to
	 * setCreatedAt, and each child of ProductItemsList becomes an Item with its Id and Name. It is
	 * static because it uses no instance state; both parseSubscriptionPricingPlans and
	 * parseProductPricingPlans call it.
	 */
	private static UsageRecord2 parsePricingPlan(SvgAttribute pricingPlanInfo)
	{
		UsageRecord2 returnValue;
		UsageRecord2 pricingPlan = new UsageRecord2();
		Iterator prodInfos = pricingPlanInfo.getChildNodes().getIterator();
		try
		{
			while (prodInfos.hasNext())
			{
				SvgAttribute prodInfo = (SvgAttribute) prodInfos.next();
				if ("Id".equals(prodInfo.getName()))
				{
					pricingPlan.setUpdatedAt(ValueConverter.parseLong(prodInfo.getTextContent()));
				}
				else if ("Name".equals(prodInfo.getName()))
				{
					prodInfo.getTextContent();
				}
				else if ("ProductId".equals(prodInfo.getName()))
				{
					pricingPlan.setCreatedAt(ValueConverter.parseLong(prodInfo.getTextContent()));
				}
				else if ("ProductItemsList".equals(prodInfo.getName()))
				{
					Iterator serviceItemInfos = prodInfo.getChildNodes().getIterator();
					try
					{
						while (serviceItemInfos.hasNext())
						{
							SvgAttribute serviceItemInfo = (SvgAttribute) serviceItemInfos.next();
							Item serviceItem = new Item();
							// Items are appended in document order, and an item whose children
							// lack Id or Name keeps the Item defaults for them.
							pricingPlan.getItems().add(serviceItem);
							Iterator serviceItemDetailInfos = serviceItemInfo.getChildNodes().getIterator();
							try
							{
								while (serviceItemDetailInfos.hasNext())
								{
									SvgAttribute serviceItemDetailInfo = (SvgAttribute) serviceItemDetailInfos.next();
									if ("Id".equals(serviceItemDetailInfo.getName()))
									{
										serviceItem.setId(ValueConverter.parseLong(serviceItemDetailInfo.getTextContent()));
									}
									else if ("Name".equals(serviceItemDetailInfo.getName()))
									{
										serviceItem.setName(serviceItemDetailInfo.getTextContent());
									}
								}
							}
							finally
							{
								if (TypeChecks.isInstance(serviceItemDetailInfos, Disposable2.class))
								{
									((Disposable2) serviceItemDetailInfos).dispose();
								}
							}
						}
					}
					finally
					{
						if (TypeChecks.isInstance(serviceItemInfos, Disposable2.class))
						{
							((Disposable2) serviceItemInfos).dispose();
						}
					}
				}
			}
		}
		finally
		{
			if (TypeChecks.isInstance(prodInfos, Disposable2.class))
			{
				((Disposable2) prodInfos).dispose();
			}
		}
		returnValue = pricingPlan;
		return returnValue;
	}
	/**
	 * Collects every child of a PricingPlans element, in order, into the settings list of a new
	 * SettingsHolder; with no PricingPlans child the holder is returned with nothing added.
	 */
	private SettingsHolder parseProductPricingPlans(SvgAttribute product)
	{
		SettingsHolder productPricingPlans = new SettingsHolder();
		Iterator productInfos = product.getChildNodes().getIterator();
		try
		{
			while (productInfos.hasNext())
			{
				SvgAttribute productInfo = (SvgAttribute) productInfos.next();
				if ("Id".equals(productInfo.getName()))
				{
					ValueConverter.parseLong(productInfo.getTextContent());
				}
				else if ("Name".equals(productInfo.getName()))
				{
					productInfo.getTextContent();
				}
				else if ("PricingPlans".equals(productInfo.getName()))
				{
					Iterator pricingPlanInfos = productInfo.getChildNodes().getIterator();
					try
					{
						while (pricingPlanInfos.hasNext())
						{
							UsageRecord2 pricingPlan = parsePricingPlan((SvgAttribute) pricingPlanInfos.next());
							productPricingPlans.getSettings().add(pricingPlan);
						}
					}
					finally
					{
						if (TypeChecks.isInstance(pricingPlanInfos, Disposable2.class))
						{
							((Disposable2) pricingPlanInfos).dispose();
						}
					}
				}
			}
		}
		finally
		{
			if (TypeChecks.isInstance(productInfos, Disposable2.class))
			{
				((Disposable2) productInfos).dispose();
			}
		}
		return productPricingPlans;
	}

	/**
	 * Sends the items as a PUT with an XML body of SubscriptionItem elements, then reads the reply
	 * and passes it to checkResponse; no nonce or reply signature check is done here.
	 */
	public final void updateSubscriptions(String uri, HeaderInfo subscriptions)
	{
		request = createRequest(uri);
		request.setMethod("PUT");
		TextBuilder data = new TextBuilder();
		data.appendString("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		data.appendString("<ArrayOfSubscriptionItem xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
		// Field mapping: getTitle to UpdateDescription, isEnabled to IsQuantityAccumulated,
		// getDescription to Name, getLimit to ProductItemId, getAmount to Quantity, getUsedCount
		// to SubscriptionId and getReference to UnitName. The three nullable string elements are
		// left out when null, but getAmount must not be null since toString is called on it.
		for (UsageRecord item : subscriptions)
		{
			data.appendString("<SubscriptionItem>");
			if (item.getTitle() != null)
			{
				data.appendString(SystemStrings.concatAll("<UpdateDescription>",item.getTitle(),"</UpdateDescription>"));
			}
			data.appendString(SystemStrings.concatAll("<IsQuantityAccumulated>",ValueConverter.formatBoolean(item.isEnabled()),"</IsQuantityAccumulated>"));
			if (item.getDescription() != null)
			{
				data.appendString(SystemStrings.concatAll("<Name>",item.getDescription(),"</Name>"));
			}
			data.appendString(SystemStrings.concatAll("<ProductItemId>",ValueConverter.formatLong(item.getLimit()),"</ProductItemId>"));
			data.appendString(SystemStrings.concatAll("<Quantity>", item.getAmount().toString(),"</Quantity>"));
			data.appendString(SystemStrings.concatAll("<SubscriptionId>", ValueConverter.formatLong(item.getUsedCount())
					,"</SubscriptionId>"));
			if (item.getReference() != null)
			{
				data.appendString(SystemStrings.concatAll("<UnitName>", item.getReference(),"</UnitName>"));
			}
			data.appendString("<ChangesHistory />");
			data.appendString("</SubscriptionItem>");
		}
		data.appendString("</ArrayOfSubscriptionItem>");
		String filteredData = data.toString();
		// The signature covers the exact body text written below, so the body must not change
		// after this point; it and clientkey go into the request parameters rather than the body.
		if (!SystemStrings.isNullOrEmpty(config.getAppSid()) && !SystemStrings.isNullOrEmpty(config.getAppKey()))
		{
			String sig = AppCredentials.combineSignature(filteredData, config.getAppKey());
			request.getParameters().set("signature", sig);
			request.getParameters().set("clientkey", config.getAppSid());
		}
		EncodingStreamWriter sw = new EncodingStreamWriter(request.getOutputStream());
		try
		{
			sw.writeString(filteredData);
			sw.flush();
			sw.close();
		}
		finally
		{
			sw.close();
		}
		// The body is read in full before checkResponse so a failure can carry its text.
		WebResponse response = (WebResponse)request.getResponse();
		String resp;
		RasterSource sr = new RasterSource(response.getResponseStream());
		try
		{
			 resp = sr.readAll() ;
		}
		finally
		{
			sr.close();
		}
		checkResponse(response, resp);
	}

	/**
	 * Returns the signer object held by the credentials.
	 */
	public final Environment2 getEnvironment()
	{
		return config.getSigner();
	}
	/**
	 * Reads subscriptions with a signed GET: the nonce is attached before getResponse, the reply
	 * status and signature are checked before parsing, and null is returned when the parser finds
	 * no root element.
	 */
	public final SettingsHolder getSubscriptions(String uri)
	{
		SettingsHolder subscriptions = null;
		request = createRequest(signUrl(uri));
		request.setMethod("GET");
		// Requires request to be set just above; the returned nonce and salt are kept for
		// verifySignature.
		Object[] response = createNonce();
		String requestNonce = (String)response[0];
		String[] salt = (String[])response[1];
		WebResponse respData = (WebResponse)request.getResponse();
		AsyncStream respStream = respData.getResponseStream();
		String respStr;
		RasterSource sr = new RasterSource(respStream);
		respStr = sr.readAll();
		sr.close();
		respStream.close();
		checkResponse(respData, respStr);
		// Verification runs on the raw text before parsing, so a reply with a bad signature is
		// never turned into objects.
		verifySignature(respData, requestNonce, salt, respStr);
		FontMetricsWriter parser = new FontMetricsWriter();
		parser.parse(respStr);
		SchemaElementImpl subscriptionsInfo = parser.getRoot();
		if (subscriptionsInfo != null)
		{
			subscriptions = parseProductPricingPlans(subscriptionsInfo);
		}
		return subscriptions;
	}

	/**
	 * Same exchange as getSubscriptions, but each child of the root becomes a ProductInfo via
	 * parseSubscriptionPricingPlans; with no root the list is returned with nothing added rather
	 * than null.
	 */
	public final ProductList getPricingPlans(String uri)
	{
		request = createRequest(signUrl(uri));
		request.setMethod("GET");
		Object[] response = createNonce();
		String requestNonce = (String)response[0];
		String[] salt = (String[])response[1];
		WebResponse respData = (WebResponse)request.getResponse();
		AsyncStream respStream = respData.getResponseStream();
		String resp;
		RasterSource sr = new RasterSource(respStream);
		resp = sr.readAll();
		sr.close();
		respStream.close();
		checkResponse(respData, resp);
		verifySignature(respData, requestNonce, salt, resp);
		FontMetricsWriter parser = new FontMetricsWriter();
		parser.parse(resp);
		SvgAttribute plansInfo = parser.getRoot();
		ProductList plans = new ProductList();
		if (plansInfo != null)
		{
			Iterator planInfos = plansInfo.getChildNodes().getIterator();
			try
			{
				while (planInfos.hasNext())
				{
					plans.add(parseSubscriptionPricingPlans((SvgAttribute) planInfos.next()));
				}
			}
			finally
			{
				if (TypeChecks.isInstance(planInfos, Disposable2.class))
				{
					((Disposable2) planInfos).dispose();
				}
			}
		}
		return plans;
	}
}
