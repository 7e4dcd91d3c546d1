/*
 * Holds two ordered interceptor lists: intercept passes a request and its context through every
 * request interceptor in insertion order, and notifyListeners does the same for a response. A
 * ProcessingException from one request interceptor stops the loop, so the ones after it never run.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;

public final class InterceptorChain implements MessageProcessor, Cloneable
{
    public final ArrayList requestInterceptors = new ArrayList();
    public final ArrayList responseInterceptors = new ArrayList();

    @Override
    public final void intercept(RequestMessage request, RequestContext context)
            throws ProcessingException {
        Iterator iterator = this.requestInterceptors.iterator();
        while (iterator.hasNext()) {
            ((RequestInterceptor)iterator.next()).intercept(request, context);
        }
    }

    @Override
    public final void notifyListeners(ResponseMessage response, RequestContext context) {
        Iterator iterator = this.responseInterceptors.iterator();
        while (iterator.hasNext()) {
            ((ResponseInterceptor)iterator.next()).intercept(response, context);
        }
    }

    public final void addInterceptor(RequestInterceptor interceptor) {
        // Null is dropped here so intercept never calls through a null entry added this way.
        if (interceptor == null) {
            return;
        }
        this.requestInterceptors.add(interceptor);
    }

    @Override
    public final Object clone()
            throws CloneNotSupportedException {
        // The copy is built directly instead of through Object.clone, so this never throws
        // CloneNotSupportedException.
        InterceptorChain copy = new InterceptorChain();
        copy.requestInterceptors.clear();
        // Only the lists are new and the interceptor objects are shared, so adding to or removing
        // from the copy leaves this chain's lists unchanged.
        copy.requestInterceptors.addAll(this.requestInterceptors);
        copy.responseInterceptors.clear();
        copy.responseInterceptors.addAll(this.responseInterceptors);
        return copy;
    }
}
