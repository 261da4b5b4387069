/*
 * Provides static operations on the shared booking list BaseApplication.pendingTasks and on the
 * book_list table through BaseApplication.bookDao, which must be set before any call. loadBooks
 * fills the list from BookDao.queryBooks when the list is empty and otherwise returns the cached
 * list. addBook and removeBook change the list and the table together. The list is kept sorted by
 * begin time, and a booking is matched by programId, or by resourceCode when programId is 0.
 */
package com.belnelia.util.database.book;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.util.data.DateUtil;
import com.belnelia.util.TextUtil;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.util.UserSession;

import java.util.Iterator;
import java.util.List;

/**
 * Keeps BaseApplication.pendingTasks, the in-memory list of upcoming bookings, in step with
 * book_list through bookDao.
 */
public class BookListManager {
	/**
	 * A non-empty cached list is returned unchanged. An empty list causes a new query on each
	 * call. The userId is computed but queryBooks ignores it.
	 */
	public static List<BookItem> loadBooks() {
		if (!TextUtil.isEmpty(BaseApplication.pendingTasks))
			return BaseApplication.pendingTasks;
		UserSession session = UserSession.getInstance();
		String userId = TextUtil.isEmpty(session.getUser()) ? "" : session.getUser().getId();
		BaseApplication.pendingTasks = BaseApplication.bookDao.queryBooks(userId, null, null);
		return BaseApplication.pendingTasks;
	}

	/**
	 * Works only on the cached list and does not call loadBooks. The loop runs backwards so that
	 * removing by index skips no element. With a nonzero programId, the last matching task is
	 * removed and deleteBooks' result is returned. With programId 0, every task whose resourceCode
	 * matches ignoring case is removed and deleted from the table, but false is still returned.
	 */
	public static boolean removeBook(BookItem item) {
		UserSession session = UserSession.getInstance();
		String userId = "";
		if (!TextUtil.isEmpty(session.getUser()))
			userId = session.getUser().getId();
		if (TextUtil.isEmpty(BaseApplication.pendingTasks))
			return false;

		for (int i = BaseApplication.pendingTasks.size() - 1; i >= 0; i--) {
			BookItem task = BaseApplication.pendingTasks.get(i);
			if (item.getProgramId() != 0) {
				if (task.getProgramId() == item.getProgramId()) {
					BaseApplication.pendingTasks.remove(i);
					return BaseApplication.bookDao.deleteBooks(item.getProgramId(), item.getResourceCode());
				}
			} else {
				if (TextUtil.isEmpty(task.getResourceCode()))
					continue;
				if (task.getResourceCode().equalsIgnoreCase(item.getResourceCode())) {
					BaseApplication.pendingTasks.remove(i);
					BaseApplication.bookDao.deleteBooks(item.getProgramId(), item.getResourceCode());
				}
			}
		}
		return false;
	}
	
	/**
	 * Only programId is compared, so an item with programId 0 matches any loaded task whose
	 * programId is also 0.
	 */
	public static boolean containsProgram(BookItem book) {
		BaseApplication.pendingTasks = loadBooks();
		int iLen = BaseApplication.pendingTasks.size();
		for (int i = 0;i < iLen; i++) {
			BookItem task = BaseApplication.pendingTasks.get(i);
			if (task.getProgramId() == book.getProgramId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * When isCancel is true, this is a removal. A null isCancel throws NullPointerException when
	 * it is unboxed. A booking with the same programId is not added, and false is returned.
	 * Otherwise a task on the same resourceCode whose start and end are each within 60 seconds of
	 * the new booking's is removed first. For example, a task at 20:00:00 to 21:00:00 and a
	 * booking at 20:00:30 to 21:00:45 differ by 30 and 45 seconds, so the old task is replaced.
	 * The method returns true once the item is in the list, whatever insertBook returns.
	 */
	public static boolean addBook(BookItem book, Boolean isCancel) {
		if(isCancel){
			return removeBook(book);
		}
		BaseApplication.pendingTasks = loadBooks();
		if (TextUtil.isEmpty(BaseApplication.pendingTasks)) {
			BaseApplication.pendingTasks.add(book);
			BaseApplication.bookDao.insertBook(book);
			return true;
		}
		boolean isAdd =false;
		int iLen = BaseApplication.pendingTasks.size();
		for (int i = 0;i < iLen; i++) {
			BookItem task = BaseApplication.pendingTasks.get(i);
			if (task.getProgramId() == book.getProgramId()) {
				isAdd = true;
				break;
			} else {
				long begin = DateUtil.diffSeconds(task.getBeginTime(), book.getBeginTime());
				long end = DateUtil.diffSeconds(task.getEndTime(), book.getEndTime());
				begin = Math.abs(begin);
				end = Math.abs(end);
				// a booking on the same channel at nearly the same time is replaced
				if (task.getResourceCode().equals(book.getResourceCode()) && begin < 60 && end < 60) {
					// The removal changes the list during the loop, so the loop must stop right
					// after it.
					removeBook(task);
					break;
				}
			}
		}
		if (isAdd)
			return false;
		// keep the list ordered by begin time
		int iLens = BaseApplication.pendingTasks.size();
		for (int i = 0;i < iLens; i++) {
			BookItem item = BaseApplication.pendingTasks.get(i);
			// The new booking is placed before the first task that begins strictly later, so it
			// goes after existing tasks with the same begin time.
			if (TimeUtils.parseTime(item.getBeginTime()) > TimeUtils.parseTime(book.getBeginTime())) {
				BaseApplication.pendingTasks.add(i, book);
				BaseApplication.bookDao.insertBook(book);
				isAdd=true;
				return true;
			}
		}
		
		// Reached only when no task begins later, so the booking is appended at the end.
		if(isAdd==false){
			BaseApplication.pendingTasks.add(book);
			BaseApplication.bookDao.insertBook(book);
			return true;
		}
		return false;
	}

	/**
	 * Despite its name, this compares code with each task's programId written as a decimal string;
	 * for example, code "1234" matches programId 1234. code must not be null.
	 */
	public static boolean containsResource(String code) {
		if (TextUtil.isEmpty(BaseApplication.pendingTasks))
			return false;
		synchronized (BaseApplication.pendingTasks) {
			for (Iterator<BookItem> iterator = BaseApplication.pendingTasks
					.iterator(); iterator.hasNext();) {
				BookItem book = iterator.next();
				if (code.equals("" + book.getProgramId()))
					return true;
			}
		}
		return false;
	}
}
