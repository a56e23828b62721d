/*
 * Collects RxJava subscriptions that subclasses register and disposes them together when the
 * fragment is destroyed.
 */
package de.bravaria.core.mvvm;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseJavaFragment extends Fragment {
    private CompositeDisposable disposables = new CompositeDisposable();

    protected void registerCall(Disposable call) {
        this.disposables.add(call);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A disposed composite immediately disposes any call registered afterwards.
        this.disposables.dispose();
    }
}
