/*
 * Declares a subclass of FlashCenter that adds no members of its own.
 */
package mobi.calravik.App_633;

import mobi.calravik.FlashCenter.FlashCenter;

public class CalravikApp extends FlashCenter {
}
