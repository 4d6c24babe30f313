package play_billing.purchase;

/** A request to the store to send every order of this app again. */
public class RestoreRequest
{
}
