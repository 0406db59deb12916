package ir.sellaren.calendar.debug.Installment.activities;

/** The installment tool of the menu: payments are kept as cheque reminders, so it shows those. */
public class MainActivity extends ir.sellaren.calendar.debug.check.activities.MainActivity {
}
