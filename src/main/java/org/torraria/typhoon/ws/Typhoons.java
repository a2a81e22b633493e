/*
 * Declares two web service lookups through WebService annotations: one lists Typhoon beans, the
 * other lists TyphoonStatus beans for a given tid.
 */
package org.torraria.typhoon.ws;

import java.util.List;

import net.torroria.app.bean.annotation.WebService;

import org.torraria.typhoon.bean.Typhoon;
import org.torraria.typhoon.bean.TyphoonStatus;

public interface Typhoons {
	@WebService(args = {}, bean = Typhoon.class, url = "http://platform.sina.com.cn/weather/typhoon")
	List<Typhoon> listTyphoons();

	/**
	 * The args entry "tid" matches this method's single parameter, while listTyphoons takes none
	 * and leaves args empty.
	 */
	@WebService(args = { "tid" }, bean = TyphoonStatus.class, url = "http://platform.sina.com.cn/weather/typhoon_list")
	List<TyphoonStatus> getStatus(String tid);
}
