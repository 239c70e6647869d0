/*
 * Reports metered usage for a subscription and decides whether the shared checker should be
 * replaced by a LicenseKeys fallback. reportUsage takes the amount and count held by
 * UsageReporter, looks up the subscription, and posts the usage against its "Processed Quantity"
 * and "Credits" items. Usage that is not posted goes back to the reporter. Failures are counted
 * under failureLock, and 500-style server errors share a start time kept in the reporter's
 * counterHolder, which a success clears.
 */
package api.model;

import app.buffer.view.LicenseKeys;
import app.http.auth.WebResponse;
import net.WebResponseException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LicenseChecker {
	/**
	 * Created when the class loads; getInstance and setInstance read and replace it under lock.
	 */
	private static LicenseChecker instance = new LicenseChecker();
	private static final Object lock = new Object();
	private String productCode;
	private String subscriptionId;
	private int flags;
	protected Environment2 httpClient;
	protected String appId;
	protected String appKey;
	private long firstFailureTime;
	private int failureCount;
	private final Object failureLock;

	public LicenseChecker() {
		// 4096 is not 256, so getStatusCode reports 0 for a fresh checker.
		this.flags = 4096;
		this.httpClient = Environment2.PRODUCTION;
		this.appId = "YOUR_APP_ID";
		this.appKey = "YOUR_APP_KEY";
		// -1 marks that no failure streak is running.
		this.firstFailureTime = -1L;
		this.failureCount = 0;
		this.failureLock = new Object();
		this.httpClient = Environment2.PRODUCTION;
		this.appId = "YOUR_APP_ID";
		this.appKey = "YOUR_APP_KEY";
		this.firstFailureTime = -1L;
		this.failureCount = 0;
	}

	/**
	 * Only the first product's name is checked, lowercased, for "active", "trialing" or
	 * "billnotpaidontimeretrying"; for example "Trialing" passes, while a null or empty list or a
	 * null name gives false.
	 */
	private static boolean isActive(List<ProductInfo> products) {
		boolean active = false;
		if (products != null && !products.isEmpty()) {
			String status = products.get(0).getName();
			if (status != null) {
				status = status.toLowerCase();
				active = status.contains("active") || status.contains("trialing")
						|| status.contains("billnotpaidontimeretrying");
			}
		}

		return active;
	}

	public static LicenseChecker getInstance() {
		synchronized (lock) {
			return instance;
		}
	}

	private static synchronized void setInstance(LicenseChecker checker) {
		synchronized (lock) {
			instance = checker;
		}
	}

	public static int getStatusCode() {
		LicenseChecker checker = getInstance();
		// A null instance or any flags value other than 256 gives 0.
		return (checker == null || checker.flags != 256) ? 0 : 1;
	}

	/**
	 * The metered license state: 1 when the subscription was confirmed, else 0.
	 */
	public static int checkLicenseStatus() {
		return getStatusCode();
	}

	final void reportUsage() {
		if (this.productCode != null && this.subscriptionId != null) {
			UsageReporter reporter = UsageReporter.getInstance();
			BigDecimal amount = reporter.takeAmount();
			long count = reporter.takeCount();
			// With nothing taken there is nothing to report, so the lookup and post are skipped.
			if (amount.equals(BigDecimal.ZERO) && count == 0L) {
				return;
			}

			// restore: give the taken usage back to the reporter;
			// failed: counts towards falling back to LicenseKeys;
			// succeeded: clears the reporter's failure start time
			boolean restore;
			boolean failed;
			boolean succeeded;
			try {
				ApiProvider provider = new ApiProvider(this.httpClient, this.appId, this.appKey);
				ArrayList<ProductInfo> products = provider.createApi().searchSubscriptions("Aspose", null, null, null,
						this.productCode, this.subscriptionId);
				// A subscription that is not active swaps the shared instance for LicenseKeys and
				// returns at once.
				if (!isActive(products)) {
					setInstance(new LicenseKeys(this.httpClient));
					return;
				}

				restore = true;
				if (products != null && !products.isEmpty() && products.get(0).getEntries() != null
						&& !products.get(0).getEntries().isEmpty()
						&& products.get(0).getEntries().get(0).getRecord() != null) {
					UsageRecord2 record = products.get(0).getEntries().get(0).getRecord();
					// The search record is replaced by the settings entry with an equal updatedAt
					// when one is found; otherwise the search record is kept.
					SettingsHolder settings = provider.createApi().getProduct(record.getCreatedAt());
					if (settings != null) {
						Iterator<UsageRecord2> iterator = settings.getSettings().iterator();

						while (iterator.hasNext()) {
							UsageRecord2 candidate = iterator.next();
							if (candidate.getUpdatedAt() == record.getUpdatedAt()) {
								record = candidate;
								break;
							}
						}
					}

					ArrayList<Item> selected = new ItemList();
					for (Item item : record.getItems()) {
						String name = item.getName();
						// Each name is chosen only while its own quantity is positive: "Processed
						// Quantity" needs an amount above zero, and "Credits" needs a count above
						// zero.
						if (amount.compareTo(BigDecimal.ZERO) > 0 && name.equals("Processed Quantity")
								|| count > 0L && name.equals("Credits")) {
							selected.add(item);
						}
					}

					// Posting needs a positive amount, so with only a count restore stays true and
					// both values go back to the reporter.
					if (!selected.isEmpty() && amount.compareTo(BigDecimal.ZERO) > 0) {
						HeaderInfo records = new HeaderInfo();
						for (Item item : selected) {
							if (item.getName().equals("Processed Quantity")) {
								UsageRecord usage = new UsageRecord();
								usage.setLimit(item.getId());
								usage.setAmount(amount);
								usage.setUsedCount(products.get(0).getCount());
								usage.setEnabled(true);
								records.add(usage);
							} else if (item.getName().equals("Credits")) {
								UsageRecord usage = new UsageRecord();
								usage.setLimit(item.getId());
								usage.setAmount(BigDecimal.valueOf(count));
								usage.setUsedCount(products.get(0).getCount());
								usage.setEnabled(true);
								records.add(usage);
							}
						}

						provider.createApi().fetchSubscriptionItems(products.get(0).getCount(), records);
						// The taken usage is kept out of the reporter only after the post returns
						// without throwing.
						restore = false;
					}
				}

				failed = false;
				succeeded = true;
			} catch (ApiException e) {
				restore = true;
				succeeded = false;
				// A 500 counts as failed only once the shared start time in counterHolder is more
				// than 864000000000 ticks old; the first 500 sets that start.
				if (e.getErrorCode() != 500) {
					failed = true;
				} else {
					reporter.lock.lock();
					try {
						long now = app.arrays.dynamic.DateTime.now().getTicks();
						long[] failureStart = reporter.counterHolder;
						if (failureStart[0] == -1L) {
							failureStart[0] = now;
						}

						failed = now - failureStart[0] > 864000000000L;
					} finally {
						reporter.lock.unlock();
					}
				}
			} catch (WebResponseException e) {
				restore = true;
				succeeded = false;
				// Only error code 7 carrying a 500 response gets the same grace as an ApiException
				// 500.
				if (e.getErrorCode() != 7 || e.getResponse() == null
						|| ((WebResponse) e.getResponse()).getStatusCode() != 500) {
					failed = true;
				} else {
					reporter.lock.lock();
					try {
						long now = app.arrays.dynamic.DateTime.now().getTicks();
						long[] failureStart = reporter.counterHolder;
						if (failureStart[0] == -1L) {
							failureStart[0] = now;
						}

						failed = now - failureStart[0] > 864000000000L;
					} finally {
						reporter.lock.unlock();
					}
				}
			} catch (Exception e) {
				restore = true;
				failed = true;
				succeeded = false;
			}

			if (restore) {
				reporter.recordAmount(amount, false);
				reporter.recordCount(count, false);
			}

			synchronized (this.failureLock) {
				if (failed) {
					long now = app.arrays.dynamic.DateTime.now().getTicks();
					if (this.firstFailureTime == -1L) {
						this.firstFailureTime = now;
					}

					// The fallback needs both conditions: for example fifty failures inside the
					// span, or ten spread across it, leave the instance unchanged.
					int failures = ++this.failureCount;
					// Fall back only after repeated failures over a long enough period
					if (now - this.firstFailureTime > 864000000000L && failures > 10) {
						setInstance(new LicenseKeys(this.httpClient));
					}
				} else {
					// Any run not marked failed, including one whose usage was restored, ends the
					// streak.
					this.firstFailureTime = -1L;
					this.failureCount = 0;
				}
			}

			if (succeeded) {
				reporter.lock.lock();

				try {
					// -1 clears the 500 start time, so the next 500 begins a new grace span.
					reporter.counterHolder[0] = -1L;
				} finally {
					reporter.lock.unlock();
				}
			}
		}
	}
}
