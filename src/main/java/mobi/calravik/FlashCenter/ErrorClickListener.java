package mobi.calravik.FlashCenter;

/**
 * The no-space dialog's button: the game can't be stored, so the activity finishes as on exit.
 */
final class ErrorClickListener extends ExitClickListener {
	ErrorClickListener(FlashCenter activity) {
		super(activity);
	}
}
