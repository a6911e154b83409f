/*
 * Defines a list load as three steps run in a fixed order by loadList: fetch from the server,
 * cache into the local store, then return the local query. Subclasses supply the three steps, and
 * the shared context, executor and request come from the constructor.
 */
package fm.alarmclock.handler;

import android.content.Context;

import fm.alarmclock.api.ServiceTemplate;
import fm.mobile.extend.request.BasicRequestDTO;

import java.util.List;

public abstract class ListLoadHandler {

	private Context context;
	private ServiceTemplate executor;
	private BasicRequestDTO request;

	public ListLoadHandler(Context context, ServiceTemplate executor, BasicRequestDTO request) {
		this.context = context;
		this.executor = executor;
		this.request = request;
	}

	public List loadList() {
		List remoteList = fetchRemote();
		cacheList(remoteList);
		// The result always comes from the local store, so rows cached earlier appear even when
		// the fetch returns nothing.
		return queryLocal();
	}

	protected abstract void cacheList(List list);

	public abstract List fetchRemote();

	public abstract List queryLocal();

	public Context getContext() {
		return context;
	}

	public ServiceTemplate getExecutor() {
		return executor;
	}

	public BasicRequestDTO getRequest() {
		return request;
	}

}
