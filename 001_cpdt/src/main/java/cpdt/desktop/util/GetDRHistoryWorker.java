/*
 * Runs a delivery-request history query on a background SafeWorker while a progress dialog is
 * shown, then reports the outcome to the user. The constructor prepares the dialog. execute()
 * starts the worker, opens the dialog, and then reads the fields the worker callbacks wrote
 * (history, exception, succeded) to pick an info or error message. The worker chooses a
 * string-based or criteria-based query from the filter's type and keeps it as a reloader. After
 * execute() returns, callers get the list through getDRList() and can re-query with another sort
 * through getReloader().
 */
package cpdt.desktop.util;

import com.jgoodies.uif.util.SafeWorker;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.lazylist.LazyList;
import cpdt.client.sortvalueextractor.SortValueExtractor;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.lazyeventlist.LazyEventListReloader;
import cpdt.desktop.view.util.ProgressDialog;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.SortCriteria;
import cpdt.domain.dr.util.SearchCriteria;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;

/**
 * Loads DR history. 
 *
 */


public class GetDRHistoryWorker<S> {
	final private SafeWorker<LazyList<DeliveryRequest>, LazyList<DeliveryRequest>> worker;
	final private ActionEvent actionEvent;
	final private ProgressDialog progressDialog;
	/**
	 * Written by doInBackground and again by succeeded(); read by execute() and getDRList().
	 */
	private LazyList<DeliveryRequest> history;
	/**
	 * Holds either the throwable passed to failed() or a query-limit message set in doInBackground
	 * while the run still goes on to succeed.
	 */
	private Throwable exception;
	private boolean succeded = false;
	private LazyEventListReloader<DeliveryRequest, SortCriteria> reloader;

	public GetDRHistoryWorker(S drFilter, String progressBarMessage,
			final ActionEvent actionEvent) {
		
		this.actionEvent = actionEvent;
		worker = new Worker(drFilter);
		progressDialog = BeanManager.getProgressDialog();
		progressDialog.init(ViewUtils.getMainFrame(), progressBarMessage);
	}

	/**
	 * Returns true if successful, false otherwise.
	 */
	public boolean execute() {
		worker.execute();
		// The worker's finished() closes this dialog; the checks below read what the worker
		// callbacks stored.
		progressDialog.open(true);
		if (exception != null) {
			if (!(exception instanceof ClientCommonException)) {
				throw new RuntimeException("Error while searching the history", exception);
			}
			ClientCommonException e = (ClientCommonException) exception;
			// A query that hits the limit sets exception to M7014 yet still reaches succeeded().
			// So execute() shows M7014 as information rather than an error, and returns true.
			if (ApplicationMessages.M7014.getMessageId().equals(e.getMessageId()))
				BeanManager.getMessageDialog().showInfo(actionEvent, e);
			else
				BeanManager.getMessageDialog().showError(actionEvent, e);
		} else if (succeded && history.isEmpty()) {
			BeanManager.getMessageDialog().showLocalizedInfo(actionEvent,
					ApplicationMessages.M7013);
		}
		// True only once succeeded() has run, which includes the query-limit case above.
		return succeded;
	}
	
	public LazyList<DeliveryRequest> getDRList() {
		return history;
	}
	
	public LazyEventListReloader<DeliveryRequest, SortCriteria> getReloader() {
		return reloader;
	}
	
	private class Worker extends SafeWorker<LazyList<DeliveryRequest>, LazyList<DeliveryRequest>> {
		final private S drFilter;
		
		public Worker(S drFilter) {
			this.drFilter = drFilter;
		}
		
		@Override
		protected LazyList<DeliveryRequest> doInBackground() throws Exception {
			// A null filter also takes the string branch, so the string-based query receives null.
			if (drFilter instanceof String || drFilter == null) {
				// this is quick search, use string-based query.
				reloader = new LazyEventListReloader<DeliveryRequest,SortCriteria>() {
					@Override
					public LazyList<DeliveryRequest> reload(SortValueExtractor<DeliveryRequest, SortCriteria> sortValueExtractor) {
						return BeanManager.getDeliveryRequestQueryService().queryHistoryForDisplayByStringCriteria((String) drFilter, sortValueExtractor);
					}
				};
			} else if (drFilter instanceof SearchCriteria) {
				// this is advanced search, search criteria essentially a struct.
				reloader = new LazyEventListReloader<DeliveryRequest,SortCriteria>() {
					@Override
					public LazyList<DeliveryRequest> reload(SortValueExtractor<DeliveryRequest, SortCriteria> sortValueExtractor) {
						return BeanManager.getDeliveryRequestQueryService().queryHistoryForDisplay((SearchCriteria) drFilter, sortValueExtractor);
					}
				};
			} else {
				// If this reaches failed(), execute() rethrows it wrapped in a RuntimeException,
				// because it is not a ClientCommonException.
				throw new IllegalArgumentException(
						"Only the quick search or advanced search are "
								+ "supported at this time; the search criteria must be a string or SearchCriteria");
			}
			
			// initial list is retrieved with the default sort order.
			history = reloader.reload(null);
			// The truncated list is still returned and kept; only the message shown differs.
			if (history.isQueryLimitExceeded()) {
				exception = new ClientCommonException(
						ApplicationMessages.M7014,
						new Object[] { String.valueOf(history.getQueryLimit()) });
			}
			return history;
		}

		@Override
		protected void succeeded(LazyList<DeliveryRequest> result) {
			history = result;
			succeded = true;
		}

		protected void failed(Throwable throwable) {
			exception = throwable;
		}

		protected void finished() {
			progressDialog.close(true);
		}

		protected void interrupted(InterruptedException e) {
			// Restores the thread's interrupt flag.
			Thread.currentThread().interrupt();
		}
	}
}
