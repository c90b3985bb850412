package com.alrorio.sentry.Fragments.more;

import androidx.lifecycle.ViewModel;

/**
 * Holds no state; the Utilities screen only obtains it.
 */
public class MoreViewModel extends ViewModel {
}
