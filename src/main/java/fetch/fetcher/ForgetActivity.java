package fetch.fetcher;

import androidx.appcompat.app.AppCompatActivity;

public class ForgetActivity extends AppCompatActivity {
}
