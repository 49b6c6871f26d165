package fetch.fetcher;

import androidx.appcompat.app.AppCompatActivity;

public class AgentRouteActivity extends AppCompatActivity {
}
